// Stand-in for the persistence API module, with an in-memory implementation as its provider.
module nstream.persist.api {
  requires transitive swim.store;
  requires swim.recon;
  exports nstream.persist.api;
  exports nstream.persist.api.cache;
  provides nstream.persist.api.PersistenceFactory with nstream.persist.api.memory.MemoryPersistenceFactory;
}
