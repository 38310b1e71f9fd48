// Stand-in for the persistence API: a persistence implementation, found through ServiceLoader.
package nstream.persist.api;

import java.util.concurrent.Executor;

import nstream.persist.api.cache.PersistenceApi;
import swim.structure.Value;

public interface PersistenceFactory {

  String getName();

  PersistenceApi openPersistenceStore(String storeName, Value parameters, Executor stage) throws PersistenceException;
}
