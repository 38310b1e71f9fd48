// Stand-in for the persistence API: a node's stores, by lane name.
package nstream.persist.api.cache;

import nstream.persist.api.PersistenceException;

public interface NodePersistenceApi {

  ValueBackingStore openValueStore(String name) throws PersistenceException;

  MapBackingStore openMapStore(String name) throws PersistenceException;

  void close() throws PersistenceException;
}
