/**
 * Persistence kernel module; exports its kernel and consumes PersistenceFactory service providers.
 */
module nstream.persist.kernel {
  requires transitive nstream.persist.api;
  requires transitive swim.store;
  requires transitive swim.kernel;
  requires swim.recon;

  exports nstream.persist.kernel;
  uses nstream.persist.api.PersistenceFactory;
}
