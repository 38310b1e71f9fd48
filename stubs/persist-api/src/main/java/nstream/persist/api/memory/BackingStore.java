// Stand-in for a persistence implementation: what its value and map stores share.
package nstream.persist.api.memory;

abstract class BackingStore {

  private volatile boolean isTransient;

  public boolean isTransient() {
    return this.isTransient;
  }

  public void setIsTransient(boolean isTransient) {
    this.isTransient = isTransient;
  }

  /**
   * The lane's data stays for the next open.
   */
  public void close() {
  }
}
