// Stand-in for a persistence implementation: a map lane kept in memory, its entries ordered by the
// Recon text of their keys.
package nstream.persist.api.memory;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import nstream.persist.api.cache.MapBackingStore;
import swim.recon.Recon;
import swim.structure.Value;
import swim.util.OrderedMapCursor;

final class MapStore extends BackingStore implements MapBackingStore {

  static final Comparator<Value> KEY_ORDER = Comparator.comparing(Recon::toString);

  private final TreeMap<Value, Value> entries;

  MapStore(TreeMap<Value, Value> entries) {
    this.entries = entries;
  }

  private static Value key(Map.Entry<Value, Value> entry) {
    return entry == null ? null : entry.getKey();
  }

  private static Value value(Map.Entry<Value, Value> entry) {
    return entry == null ? null : entry.getValue();
  }

  @Override
  public boolean isEmpty() {
    return this.entries.isEmpty();
  }

  @Override
  public int size() {
    return this.entries.size();
  }

  @Override
  public boolean containsKey(Object key) {
    return this.entries.containsKey(key);
  }

  @Override
  public boolean containsValue(Object value) {
    return this.entries.containsValue(value);
  }

  /**
   * -1 for a missing key.
   */
  @Override
  public int indexOf(Object key) {
    return containsKey(key) ? this.entries.headMap((Value) key).size() : -1;
  }

  @Override
  public Value get(Object key) {
    return this.entries.get(key);
  }

  @Override
  public Map.Entry<Value, Value> getEntry(Object key) {
    return containsKey(key) ? this.entries.floorEntry((Value) key) : null;
  }

  @Override
  public Map.Entry<Value, Value> getIndex(int index) {
    return index < 0 ? null : this.entries.entrySet().stream().skip(index).findFirst().orElse(null);
  }

  @Override
  public Map.Entry<Value, Value> firstEntry() {
    return this.entries.firstEntry();
  }

  @Override
  public Value firstKey() {
    return key(firstEntry());
  }

  @Override
  public Value firstValue() {
    return value(firstEntry());
  }

  @Override
  public Map.Entry<Value, Value> lastEntry() {
    return this.entries.lastEntry();
  }

  @Override
  public Value lastKey() {
    return key(lastEntry());
  }

  @Override
  public Value lastValue() {
    return value(lastEntry());
  }

  @Override
  public Map.Entry<Value, Value> nextEntry(Value key) {
    return this.entries.higherEntry(key);
  }

  @Override
  public Value nextKey(Value key) {
    return key(nextEntry(key));
  }

  @Override
  public Value nextValue(Value key) {
    return value(nextEntry(key));
  }

  @Override
  public Map.Entry<Value, Value> previousEntry(Value key) {
    return this.entries.lowerEntry(key);
  }

  @Override
  public Value previousKey(Value key) {
    return key(previousEntry(key));
  }

  @Override
  public Value previousValue(Value key) {
    return value(previousEntry(key));
  }

  @Override
  public Value put(Value key, Value value) {
    return this.entries.put(key, value);
  }

  @Override
  public Value remove(Object key) {
    return this.entries.remove(key);
  }

  @Override
  public void clear() {
    this.entries.clear();
  }

  @Override
  public void dropPrefix(int count) {
    for (int i = 0; i < count && !this.entries.isEmpty(); i += 1) {
      this.entries.pollFirstEntry();
    }
  }

  @Override
  public void takePrefix(int count) {
    while (this.entries.size() > Math.max(count, 0)) {
      this.entries.pollLastEntry();
    }
  }

  @Override
  public MapStore snapshot() {
    return new MapStore(new TreeMap<>(this.entries));
  }

  @Override
  public OrderedMapCursor<Value, Value> iterator() {
    final Iterator<Map.Entry<Value, Value>> iterator = this.entries.entrySet().iterator();
    return new OrderedMapCursor<>() {
      @Override
      public boolean hasNext() {
        return iterator.hasNext();
      }

      @Override
      public Map.Entry<Value, Value> next() {
        return iterator.next();
      }
    };
  }

  @Override
  public Comparator<? super Value> comparator() {
    return this.entries.comparator();
  }
}
