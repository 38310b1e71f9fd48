package nstream.persist.kernel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Optional;

import nstream.persist.kernel.config.PersistenceConfiguration;

import org.junit.jupiter.api.Test;

import swim.structure.Item;
import swim.structure.Record;
import swim.structure.Slot;
import swim.structure.Text;
import swim.structure.Value;

class PersistenceKernelTest {

  private final PersistenceKernel kernel = new PersistenceKernel();

  private static final Value PARAMETERS = Record.create().slot("path", "/tmp/demo");

  /**
   * demo: @store(provider: ...) {parameters: {path: "/tmp/demo"}, implName: ...}, each part left out when null.
   */
  static Slot definition(String provider, Value implName) {
    final Record header = Record.create();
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
    final PersistenceConfiguration config = (PersistenceConfiguration) this.kernel.defineStore(
        definition(PersistenceKernel.class.getName(), Text.from("memory")));
    assertEquals("demo", config.storeName());
    assertEquals(Optional.of(PARAMETERS), config.getParameters());
    assertEquals(Optional.of("memory"), config.getImplName());
    assertEquals(new PersistenceConfiguration("demo", PARAMETERS, null), this.kernel.defineStore(definition(null, null)));
  }

  @Test
  void defineStoreRejectsWhatIsNotItsDefinition() {
    final Item withoutStore = Slot.of("demo", Record.create().slot("implName", "memory"));
    assertNull(this.kernel.defineStore(withoutStore));
    assertNull(this.kernel.defineStore(definition("other.Kernel", null)));
    assertNull(this.kernel.defineStore(definition(null, null).toValue()));
    assertNull(this.kernel.defineStore(definition(null, Record.create().slot("name", "memory"))));
  }

  @Test
  void formMoldsWhatItCasts() {
    for (PersistenceConfiguration config : new PersistenceConfiguration[] {
        new PersistenceConfiguration("demo", PARAMETERS, "memory"), new PersistenceConfiguration("bare", null, null)}) {
      assertEquals(config, PersistenceConfiguration.FORM.cast(PersistenceConfiguration.FORM.mold(config)));
    }
  }
}
