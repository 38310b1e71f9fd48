/*
 * Tests the store bindings that the kernel hands a host, backed by the in-memory factory: per-node
 * stores opened from a root, value and map lane bindings, and the data contexts they notify. Each
 * test builds a new root through a new kernel, so no data is shared between tests. Context
 * callbacks add formatted strings to the events list, and each test then compares that list with
 * the exact order it expects. After close, lane reads and writes throw StoreException.
 */
package nstream.persist.kernel.store;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import nstream.persist.kernel.PersistenceKernel;

import org.junit.jupiter.api.Test;

import swim.api.store.StoreException;
import swim.store.MapDataBinding;
import swim.store.MapDataContext;
import swim.store.StoreBinding;
import swim.store.ValueDataBinding;
import swim.store.ValueDataContext;
import swim.structure.Record;
import swim.structure.Slot;
import swim.structure.Text;
import swim.structure.Value;
import swim.util.OrderedMap;

class PersistenceApiStoreTest {

  /**
   * Text keys and values; map lanes order keys by their Recon text, so A, B, C and D sort in that
   * order.
   */
  private static final Value A = Text.from("a");
  private static final Value B = Text.from("b");
  private static final Value C = Text.from("c");
  private static final Value D = Text.from("d");
  private static final Value ONE = Text.from("1");
  private static final Value TWO = Text.from("2");

  /**
   * What the contexts are told, in order.
   */
  private final List<String> events = new ArrayList<>();

  /**
   * The root store of demo: @store {implName: "memory"}, as the host gets it from the kernel.
   */
  private static StoreBinding root() {
    // A new kernel for each call, so each root has its own memory store.
    final PersistenceKernel kernel = new PersistenceKernel();
    // An @store attribute with an empty header is enough for the kernel to accept the definition.
    final Record definition = Record.create().attr("store", Record.create()).slot("implName", "memory");
    return kernel.createStore(kernel.defineStore(Slot.of("demo", definition)), null);
  }

  /**
   * Writes the name and then each part, separated by spaces, with null parts printed as null:
   * event("set", ONE, null) gives "set 1 null", and event("change") gives "change " with a
   * trailing space, because joining keeps the prefix's space even when there are no parts.
   */
  private void event(String name, Object... parts) {
    this.events.add(Arrays.stream(parts)
                          .map(part -> part instanceof Value ? ((Value) part).stringValue() : String.valueOf(part))
                          .collect(Collectors.joining(" ", name + " ", "")));
  }

  @Test
  void nodeStoresKeepTheirOwnData() {
    final StoreBinding root = root();
    // Data written through one openStore call is seen through another call for the same node URI.
    root.openStore(Text.from("/a")).valueData("lane").set(ONE);
    assertEquals(ONE, root.openStore(Text.from("/a")).valueData("lane").get());
    // A record with a node slot reaches the same node as the text /a.
    assertEquals(ONE, root.openStore(Record.create().slot("node", "/a")).valueData("lane").get());
    // A different node, the root itself and /a opened inside /a each hold separate data.
    assertFalse(root.openStore(Text.from("/b")).valueData("lane").get().isDefined());
    assertFalse(root.valueData("lane").get().isDefined());
    assertFalse(root.openStore(Text.from("/a")).openStore(Text.from("/a")).valueData("lane").get().isDefined());
    // For a record without a node slot, the name falls back to the record's Recon text, here
    // {x:"b"}.
    assertEquals("{x:\"b\"}", PersistenceApiStore.extractName(Record.create().slot("x", "b")));
    // An empty node name is refused with IllegalArgumentException, at the latest when lane data is
    // opened.
    assertThrows(IllegalArgumentException.class, () -> root.openStore(Text.from("")).valueData("lane"));
  }

  @Test
  void valueLaneKeepsItsValueAndTellsItsContext() {
    final ValueDataBinding lane = root().openStore(Text.from("/a")).openValueData(Text.from("lane"));
    lane.setDataContext(new ValueDataContext() {
      @Override
      public void didSet(Value newValue, Value oldValue) {
        event("set", newValue, oldValue);
      }

      @Override
      public void didChange() {
        event("change");
      }
    });
    assertFalse(lane.get().isDefined());
    // set returns the replaced value: undefined the first time, then ONE.
    assertFalse(lane.set(ONE).isDefined());
    assertEquals(ONE, lane.set(TWO));
    assertEquals("2", lane.valueClass(String.class).get());
    // Each set calls didSet with the new and old values and then didChange; the first old value
    // prints as null.
    assertEquals(List.of("set 1 null", "change ", "set 2 1", "change "), this.events);
    // isTransient(true) returns the binding, so the flag can be read back in the same expression.
    assertTrue(lane.isTransient(true).isTransient());
    lane.close();
    // After close, reads throw StoreException and the transient flag reads false.
    assertThrows(StoreException.class, lane::get);
    assertFalse(lane.isTransient());
  }

  @Test
  void mapLaneKeepsItsEntriesInKeyOrderAndTellsItsContext() {
    final MapDataBinding lane = root().openStore(Text.from("/a")).openMapData(Text.from("lane"));
    lane.setDataContext(new MapDataContext() {
      @Override
      public void didUpdate(Value key, Value newValue, Value oldValue) {
        event("update", key, newValue, oldValue);
      }

      @Override
      public void didRemove(Value key, Value oldValue) {
        event("remove", key, oldValue);
      }

      @Override
      public void didDrop(int lower) {
        event("drop", lower);
      }

      @Override
      public void didTake(int upper) {
        event("take", upper);
      }

      @Override
      public void didClear() {
        event("clear");
      }

      @Override
      public void didChange() {
        event("change");
      }
    });
    // Keys go in out of order (c, a, a again, b) to show that the lane keeps them ordered as a, b,
    // c.
    assertFalse(lane.put(C, ONE).isDefined());
    lane.put(A, ONE);
    assertEquals(ONE, lane.put(A, TWO));
    lane.put(B, ONE);
    // Navigation follows key order: first is a, the key after a is b, and last is c;
    // previousKey(c) is b, lastValue is the 1 stored under c, and firstValue is the 2 stored under
    // a.
    assertEquals(List.of(A, B, C), List.of(lane.firstKey(), lane.nextKey(A), lane.lastKey()));
    assertEquals(List.of(B, ONE, TWO), List.of(lane.previousKey(C), lane.lastValue(), lane.firstValue()));
    // indexOf counts the keys before the given one, so b gives 1; a missing key gives -1, and
    // index 3 is past the end, so it gives null.
    assertEquals(1, lane.indexOf(B));
    assertEquals(C, lane.getIndex(2).getKey());
    assertEquals(-1, lane.indexOf(D));
    assertNull(lane.getIndex(3));
    // Past the last key, and for a missing key, the lane returns undefined values rather than
    // null.
    assertFalse(lane.nextKey(C).isDefined());
    assertFalse(lane.get(D).isDefined());
    // keyClass and valueClass give a typed view, so get("a") returns the String 2.
    assertEquals("2", lane.keyClass(String.class).valueClass(String.class).get("a"));
    // The snapshot keeps the entries a, b and c through the removes, drop, put and take that
    // follow.
    final OrderedMap<Value, Value> snapshot = lane.snapshot();
    // Removing a missing key returns undefined and, as the events show, tells the context nothing.
    assertFalse(lane.remove(D).isDefined());
    assertEquals(ONE, lane.remove(B));
    // Trace: removing b leaves a and c, drop(1) removes a, putting d gives c and d, and take(1)
    // keeps c; so the size is 1, the first key is c, and the snapshot still holds 3.
    lane.drop(1);
    lane.put(D, TWO);
    lane.take(1);
    assertEquals(List.of(1, C, 3), List.of(lane.size(), lane.firstKey(), snapshot.size()));
    lane.clear();
    assertTrue(lane.isEmpty());
    // Each reported change is followed by change, and the remove of d that changed nothing is
    // missing from the list.
    assertEquals(List.of("update c 1 null", "change ", "update a 1 null", "change ", "update a 2 1", "change ",
                         "update b 1 null", "change ", "remove b 1", "change ", "drop 1", "change ",
                         "update d 2 null", "change ", "take 1", "change ", "clear ", "change "), this.events);
    // A null value is refused with IllegalArgumentException.
    assertThrows(IllegalArgumentException.class, () -> lane.put(A, null));
    lane.close();
    // After close, both reads and writes throw StoreException.
    assertThrows(StoreException.class, lane::firstKey);
    assertThrows(StoreException.class, () -> lane.put(A, ONE));
  }

  @Test
  void storeRefusesOtherDataAndIsItsOwnContext() {
    final StoreBinding store = root().openStore(Text.from("/a"));
    // List data, spatial data and the listing of data bindings are all unsupported here.
    assertThrows(UnsupportedOperationException.class, () -> store.listData("list"));
    assertThrows(UnsupportedOperationException.class, () -> store.geospatialData("spatial"));
    assertThrows(UnsupportedOperationException.class, store::dataBindings);
    // The store reports itself as its context, and it still does after another store or null has
    // been set as the context.
    assertSame(store, store.storeContext());
    store.setStoreContext(root());
    store.setStoreContext(null);
    assertSame(store, store.storeContext());
  }
}
