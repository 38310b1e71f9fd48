// Stand-in for the host's swim.math: only named by the kernel's unsupported paths.
package swim.math;

public interface R2Shape {
}
