// Stand-in for the host's swim.api.store: a store failure.
package swim.api.store;

public class StoreException extends RuntimeException {

  public StoreException(String message) {
    super(message);
  }

  public StoreException(Throwable cause) {
    super(cause);
  }

  public StoreException(String message, Throwable cause) {
    super(message, cause);
  }
}
