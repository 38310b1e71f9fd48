// Stand-in for the persistence API module.
module nstream.persist.api {
  requires transitive swim.store;
  requires swim.recon;
  exports nstream.persist.api;
  exports nstream.persist.api.cache;
}
