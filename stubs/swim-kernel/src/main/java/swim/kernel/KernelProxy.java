// Stand-in for the host's swim.kernel: one kernel of the host's stack. There is no further kernel
// here, so what a kernel does not take answers null.
package swim.kernel;

import java.util.concurrent.Executor;
import java.util.concurrent.ForkJoinPool;

import swim.store.StoreBinding;
import swim.store.StoreDef;
import swim.structure.Item;

public abstract class KernelProxy {

  public abstract double kernelPriority();

  public StoreDef defineStore(Item storeConfig) {
    return null;
  }

  public StoreBinding createStore(StoreDef storeDef, ClassLoader storeLoader) {
    return null;
  }

  /**
   * The executor that the kernel stack runs its tasks on.
   */
  public Executor stage() {
    return ForkJoinPool.commonPool();
  }

  public void stop() {
    didStop();
  }

  protected void didStop() {
  }
}
