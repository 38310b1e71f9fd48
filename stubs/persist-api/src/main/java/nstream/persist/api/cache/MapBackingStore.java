// Stand-in for the persistence API: where a map lane is kept, ordered by key.
package nstream.persist.api.cache;

import nstream.persist.api.PersistenceException;
import swim.structure.Value;
import swim.util.OrderedMap;

public interface MapBackingStore extends OrderedMap<Value, Value> {

  boolean isTransient();

  void setIsTransient(boolean isTransient);

  /**
   * Removes the first count entries.
   */
  void dropPrefix(int count);

  /**
   * Keeps only the first count entries.
   */
  void takePrefix(int count);

  /**
   * A copy that later writes leave alone.
   */
  OrderedMap<Value, Value> snapshot();

  void close() throws PersistenceException;
}
