// Plays the host server's part, which no host server here can: loads the persistence kernel, hands it
// definitions as the server's configuration would, keeps an agent's lane data and stops the kernel.

import java.util.Map;

import nstream.persist.kernel.PersistenceKernel;

import swim.api.data.MapData;
import swim.api.data.ValueData;
import swim.api.store.StoreException;
import swim.store.StoreBinding;
import swim.store.StoreDef;
import swim.structure.Record;
import swim.structure.Slot;
import swim.structure.Text;
import swim.structure.Value;

public class PersistenceExample {

  /**
   * Lanes return undefined values where nothing was stored, so this prints them as absent instead
   * of reading their text.
   */
  private static String show(Value value) {
    return value.isDefined() ? value.stringValue() : "absent";
  }

  public static void main(String[] args) {
    final PersistenceKernel kernel = new PersistenceKernel();
    // demo: @store(provider: "nstream.persist.kernel.PersistenceKernel") {implName: "memory", parameters: {path: "/tmp/demo"}}
    final Record demo = Record.create().attr("store", Record.create().slot("provider", PersistenceKernel.class.getName()))
                              .slot("implName", "memory").slot("parameters", Record.create().slot("path", "/tmp/demo"));
    // The slot key becomes the store name, so storeName() prints demo, and the body's implName and
    // parameters slots become the rest of the StoreDef.
    final StoreDef storeDef = kernel.defineStore(Slot.of("demo", demo));
    System.out.println("defined store: " + storeDef.storeName());
    // cache: @store(provider: "other.Kernel")
    final Record cache = Record.create().attr("store", Record.create().slot("provider", "other.Kernel"));
    // The tests show that defineStore answers null when a definition's provider names another
    // class, so this prints null and leaves the definition to another kernel.
    System.out.println("cache, for another kernel: " + kernel.defineStore(Slot.of("cache", cache)));

    final StoreBinding store = kernel.createStore(storeDef, PersistenceExample.class.getClassLoader());
    // Each node URI gets its own store under the root, and lanes are then opened by name within
    // it.
    final StoreBinding agent = store.openStore(Text.from("/sensor/1"));
    final ValueData<Value> reading = agent.valueData("reading");
    final MapData<Value, Value> history = agent.mapData("history");
    // set returns the value it replaced, so the first set prints absent and the second prints
    // 20.5.
    System.out.println("set reading 20.5, old: " + show(reading.set(Text.from("20.5"))));
    System.out.println("set reading 21.0, old: " + show(reading.set(Text.from("21.0"))));
    // put and remove return the value they replaced or removed, so these print absent, absent,
    // 20.9, absent and then 20.5 for the removal.
    System.out.println("put 10:00 20.5, old: " + show(history.put(Text.from("10:00"), Text.from("20.5"))));
    System.out.println("put 10:05 20.9, old: " + show(history.put(Text.from("10:05"), Text.from("20.9"))));
    System.out.println("put 10:05 21.0, old: " + show(history.put(Text.from("10:05"), Text.from("21.0"))));
    System.out.println("put 10:10 21.4, old: " + show(history.put(Text.from("10:10"), Text.from("21.4"))));
    System.out.println("remove 10:00, old: " + show(history.remove(Text.from("10:00"))));

    // Opening the same node URI again reaches the same data, so the reading is 21.0 and the
    // history lists 10:05 with 21.0 and then 10:10 with 21.4, in key order.
    final StoreBinding reopened = store.openStore(Text.from("/sensor/1"));
    System.out.println("reopened reading: " + show(reopened.openValueData(Text.from("reading")).get()));
    for (Map.Entry<Value, Value> entry : reopened.openMapData(Text.from("history"))) {
      System.out.println("reopened history " + show(entry.getKey()) + ": " + show(entry.getValue()));
    }
    // valueClass gives a typed view, so get returns the Java String 21.0 rather than a Value.
    System.out.println("reading as a String: " + reopened.valueData("reading").valueClass(String.class).get());

    // Stopping the kernel closes each store it created, so opening lane data on the root
    // afterwards throws StoreException, and this prints its message.
    kernel.stop();
    try {
      store.valueData("reading");
    } catch (StoreException ex) {
      System.out.println("after stop: " + ex.getMessage());
    }
  }
}
