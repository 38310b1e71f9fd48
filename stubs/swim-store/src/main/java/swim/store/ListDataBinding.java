// Stand-in for the host's swim.store: only named by the kernel's unsupported paths.
package swim.store;

public interface ListDataBinding {
}
