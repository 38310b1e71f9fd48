package nstream.persist.kernel;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;
import java.util.stream.Stream;

import nstream.persist.api.PersistenceException;
import nstream.persist.api.PersistenceFactory;
import nstream.persist.api.cache.PersistenceApi;
import nstream.persist.kernel.config.PersistenceConfiguration;
import nstream.persist.kernel.store.PersistenceApiStore;

import swim.api.store.StoreException;
import swim.kernel.KernelProxy;
import swim.store.StoreBinding;
import swim.store.StoreDef;
import swim.structure.Item;
import swim.structure.Value;

/**
 * A kernel that configures and initializes persistence on your application agents. This kernel is meant
 * to be an extension point for all persistence libraries and allows you to swap them out. It also
 * dynamically loads persistence implementations based on the settings applications reference.
 */

public class PersistenceKernel extends KernelProxy {

  /**
   * Priority of this kernel relative to the other kernels.
   */
  static private final double PRIORITY = -0.75;


  /**
   * Root stores created so far, keyed by configuration identity.
   */
  private final IdentityHashMap<PersistenceConfiguration, PersistenceApiStore> stores = new IdentityHashMap<>();

  @Override
  public double kernelPriority() {
    return PRIORITY;
  }

  @Override
  public StoreDef defineStore(final Item storeConfig) {
    // Items that have no matching store header go to the superclass implementation.
    final StoreDef storeDef = PersistenceConfiguration.FORM.cast(storeConfig);
    return storeDef != null ? storeDef : super.defineStore(storeConfig);
  }

  @Override
  public StoreBinding createStore(final StoreDef storeDef, final ClassLoader storeLoader) {
    if (storeDef instanceof PersistenceConfiguration) {
      final PersistenceConfiguration config = (PersistenceConfiguration) storeDef;
      // Stores are cached by configuration identity, not equals. An equal configuration held in a
      // different instance opens a second store.
      final PersistenceApiStore existing = this.stores.get(config);
      if (existing != null) {
        return existing;
      }
      try {
        final ServiceLoader<PersistenceFactory> loader = ServiceLoader.load(PersistenceFactory.class);
        // The stream is lazy and can only be used once. Providers are instantiated only as
        // findFirst reaches them.
        final Stream<PersistenceFactory> services = loader.stream().map(ServiceLoader.Provider::get);
        // When implName is set, only a provider whose getName matches it is chosen. An unknown
        // name gives an empty result with no fallback. Without implName, the first provider found
        // is used.
        final Optional<PersistenceFactory> selected = config.getImplName()
                                                            .map(name -> services.filter(s -> Objects.equals(s.getName(), name)))
                                                            .or(() -> Optional.of(services))
                                                            .flatMap(Stream::findFirst);
        if (!selected.isPresent()) {
          throw new StoreException(String.format("No suitable implementation of the %s service is available.",
                                                PersistenceFactory.class.getName()));
        }
        final PersistenceFactory service = selected.get();
        // Missing parameters are passed as Value.absent(), never as null.
        final PersistenceApi api = service.openPersistenceStore(config.storeName(), config.getParameters().orElseGet(Value::absent), stage());
        final PersistenceApiStore store = new PersistenceApiStore(api);
        this.stores.put(config, store);
        return store;

      } catch (ServiceConfigurationError ex) {
        throw new StoreException(String.format("The service loader failed to enumerate the implementations of %s."
                , PersistenceFactory.class.getName()));
      } catch (PersistenceException ex) {
        throw new StoreException("Failed to initialize the store.", ex);
      }
    }
    // Definitions that are not PersistenceConfiguration go to the superclass implementation.
    return super.createStore(storeDef, storeLoader);
  }

  @Override
  protected void didStop() {
    // Errors propagate and end the loop. Any other close failure is ignored, so every remaining
    // root store still gets a close attempt. The map is not cleared.
    for (Map.Entry<PersistenceConfiguration, PersistenceApiStore> entry : stores.entrySet()) {
      try {
        entry.getValue().close();
      } catch (Error e) {
        throw e;
      } catch (Throwable ignore) {
        // nop
      }
    }
  }
}
