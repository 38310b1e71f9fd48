// Stand-in for the host's swim.api.data: only named by the kernel's unsupported paths.
package swim.api.data;

public interface ListData<V> {
}
