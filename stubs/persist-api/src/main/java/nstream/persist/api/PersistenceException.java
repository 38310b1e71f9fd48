// Stand-in for the persistence API: a persistence failure.
package nstream.persist.api;

public class PersistenceException extends Exception {

  public PersistenceException(String message) {
    super(message);
  }
}
