// Stand-in for the persistence API: an open root store, holding nodes by name.
package nstream.persist.api.cache;

import nstream.persist.api.PersistenceException;

public interface PersistenceApi {

  NodePersistenceApi forNode(String nodeName) throws PersistenceException;

  void close() throws PersistenceException;
}
