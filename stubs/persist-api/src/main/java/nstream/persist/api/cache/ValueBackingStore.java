// Stand-in for the persistence API: where a value lane is kept. Unset reads null.
package nstream.persist.api.cache;

import nstream.persist.api.PersistenceException;
import swim.structure.Value;

public interface ValueBackingStore {

  Value get();

  /**
   * Returns the old value.
   */
  Value set(Value value);

  boolean isTransient();

  void setIsTransient(boolean isTransient);

  void close() throws PersistenceException;
}
