/*
 * Tests the persistence kernel's two entry points as a host server would call them. defineStore
 * turns a configuration item into a PersistenceConfiguration, or returns null when the item is not
 * a store definition for this kernel. createStore opens the factory whose name matches the
 * configuration's implName, or the first factory found when implName is absent. Bindings are
 * cached per definition object, and stop closes them. A factory that throws can only be reached
 * through a class loader over the failing test resources, set as the thread's context loader for
 * that one test.
 */
package nstream.persist.kernel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.Optional;
import java.util.concurrent.Executor;

import nstream.persist.api.PersistenceException;
import nstream.persist.api.PersistenceFactory;
import nstream.persist.api.cache.PersistenceApi;
import nstream.persist.kernel.config.PersistenceConfiguration;

import org.junit.jupiter.api.Test;

import swim.api.store.StoreException;
import swim.store.StoreBinding;
import swim.store.StoreDef;
import swim.structure.Item;
import swim.structure.Record;
import swim.structure.Slot;
import swim.structure.Text;
import swim.structure.Value;

class PersistenceKernelTest {

  /**
   * JUnit makes a new instance for each test method, so every test starts from a fresh kernel with
   * no stores cached.
   */
  private final PersistenceKernel kernel = new PersistenceKernel();

  /**
   * Shared by the built definitions and the expected values, so equality checks compare the same
   * Record.
   */
  private static final Value PARAMETERS = Record.create().slot("path", "/tmp/demo");

  /**
   * demo: @store(provider: ...) {parameters: {path: "/tmp/demo"}, implName: ...}, each part left out when null.
   */
  static Slot definition(String provider, Value implName) {
    final Record header = Record.create();
    // A null provider leaves the header empty, and the kernel still takes such a definition as its
    // own.
    if (provider != null) {
      header.slot("provider", provider);
    }
    final Record body = Record.create().attr("store", header).slot("parameters", PARAMETERS);
    if (implName != null) {
      body.slot("implName", implName);
    }
    return Slot.of("demo", body);
  }

  @Test
  void defineStoreReadsAStoreDefinition() {
    // The cast checks that defineStore returns the kernel's own PersistenceConfiguration type.
    final PersistenceConfiguration config = (PersistenceConfiguration) this.kernel.defineStore(
        definition(PersistenceKernel.class.getName(), Text.from("memory")));
    assertEquals("demo", config.storeName());
    assertEquals(Optional.of(PARAMETERS), config.getParameters());
    assertEquals(Optional.of("memory"), config.getImplName());
    // With neither provider nor implName the definition is still accepted, and implName comes out
    // as null.
    assertEquals(new PersistenceConfiguration("demo", PARAMETERS, null), this.kernel.defineStore(definition(null, null)));
  }

  @Test
  void defineStoreRejectsWhatIsNotItsDefinition() {
    // No @store attribute, so this is not a store definition at all.
    final Item withoutStore = Slot.of("demo", Record.create().slot("implName", "memory"));
    assertNull(this.kernel.defineStore(withoutStore));
    // A provider naming another class leaves the definition to that kernel.
    assertNull(this.kernel.defineStore(definition("other.Kernel", null)));
    // toValue keeps only the slot's value and drops its key, so no store name is left and the
    // record is refused.
    assertNull(this.kernel.defineStore(definition(null, null).toValue()));
    // An implName that is a record rather than text is refused instead of being turned into a
    // string.
    assertNull(this.kernel.defineStore(definition(null, Record.create().slot("name", "memory"))));
  }

  @Test
  void formMoldsWhatItCasts() {
    for (PersistenceConfiguration config : new PersistenceConfiguration[] {
        new PersistenceConfiguration("demo", PARAMETERS, "memory"), new PersistenceConfiguration("bare", null, null)}) {
      // Molding to a Value and casting it back gives an equal configuration, both with and without
      // the optional parts.
      assertEquals(config, PersistenceConfiguration.FORM.cast(PersistenceConfiguration.FORM.mold(config)));
    }
  }

  @Test
  void createStoreOpensTheFactoryItsDefinitionNames() {
    final StoreDef memory = this.kernel.defineStore(definition(null, Text.from("memory")));
    // A null class loader still finds the memory factory.
    final StoreBinding store = this.kernel.createStore(memory, null);
    store.valueData("lane").set(Text.from("1"));
    assertEquals(Text.from("1"), store.valueData("lane").get());
    // The same definition object gets the same binding back, while an equal but separate
    // definition gets a new one.
    assertSame(store, this.kernel.createStore(memory, null));
    final StoreDef copy = this.kernel.defineStore(definition(null, Text.from("memory")));
    assertNotSame(store, this.kernel.createStore(copy, null));
    // With no implName the first factory found is used; this is a new store, so the lane set above
    // is empty here and stringValue(null) yields null.
    final StoreBinding firstFound = this.kernel.createStore(this.kernel.defineStore(definition(null, null)), null);
    assertNull(firstFound.valueData("lane").get().stringValue(null));
    final StoreDef unknown = this.kernel.defineStore(definition(null, Text.from("unknown")));
    // An implName that no factory's getName matches throws StoreException.
    assertEquals("No suitable implementation of the nstream.persist.api.PersistenceFactory service is available.",
                 assertThrows(StoreException.class, () -> this.kernel.createStore(unknown, null)).getMessage());
    // A StoreDef that is not a PersistenceConfiguration is not this kernel's, so createStore
    // answers null.
    assertNull(this.kernel.createStore(() -> "other", null));
  }

  @Test
  void createStoreReportsAFactoryThatFails() throws Exception {
    final Thread thread = Thread.currentThread();
    final ClassLoader loader = thread.getContextClassLoader();
    // The failing resource folder lists FailingFactory under META-INF/services; making the current
    // loader its parent keeps the API classes visible.
    try (URLClassLoader withFailing = new URLClassLoader(new URL[] {getClass().getResource("/failing/")}, loader)) {
      // With a null loader argument, createStore finds factories through the thread's context
      // class loader, which is how FailingFactory is reached.
      thread.setContextClassLoader(withFailing);
      final StoreDef failing = this.kernel.defineStore(definition(null, Text.from("failing")));
      final StoreException ex = assertThrows(StoreException.class, () -> this.kernel.createStore(failing, null));
      // The factory's PersistenceException becomes the cause of a StoreException that carries a
      // fixed message.
      assertEquals("Failed to initialize the store.", ex.getMessage());
      assertInstanceOf(PersistenceException.class, ex.getCause());
    } finally {
      // Restores the loader so that later tests on this thread do not see the failing factory.
      thread.setContextClassLoader(loader);
    }
  }

  @Test
  void stopClosesTheStoresItCreated() {
    final StoreBinding store = this.kernel.createStore(this.kernel.defineStore(definition(null, null)), null);
    // After stop the binding refuses new lane data with Store already closed.
    this.kernel.stop();
    assertEquals("Store already closed.", assertThrows(StoreException.class, () -> store.valueData("lane")).getMessage());
  }

  /**
   * Registered under test resources at failing/META-INF/services, which only createStoreReportsAFactoryThatFails loads.
   */
  public static final class FailingFactory implements PersistenceFactory {

    @Override
    public String getName() {
      // Matched by the implName failing.
      return "failing";
    }

    @Override
    public PersistenceApi openPersistenceStore(String storeName, Value parameters, Executor stage) throws PersistenceException {
      // Always refuses, so createStore fails while it opens the store.
      throw new PersistenceException("Refused.");
    }
  }
}
