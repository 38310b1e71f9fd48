/*
 * Exposes one map lane's MapBackingStore as a swim MapDataBinding. Reads and mutations are
 * delegated to the backing store after checkClosed; mutations then notify the attached
 * MapDataContext, if any, with the specific event followed by didChange. Missing keys and values
 * come back as Value.absent instead of null, and key or value forms other than Value are provided
 * by wrapping this binding in a MapDataView.
 */
package nstream.persist.kernel.store;

import java.util.Comparator;
import java.util.Map;

import nstream.persist.api.PersistenceException;
import nstream.persist.api.cache.MapBackingStore;

import swim.api.data.MapData;
import swim.api.store.StoreException;
import swim.store.MapDataBinding;
import swim.store.MapDataContext;
import swim.store.MapDataView;
import swim.store.StoreBinding;
import swim.structure.Form;
import swim.structure.Text;
import swim.structure.Value;
import swim.util.OrderedMap;
import swim.util.OrderedMapCursor;

/**
 * This is a map type of persistence that is applied to a persistence API.
 */
final class PersistentMap implements MapDataBinding {

  private final String name;
  /**
   * Set to null by close; every method that calls checkClosed then throws a StoreException.
   */
  private MapBackingStore inner;

  /**
   * Optional change listener; null until setDataContext is called, and while null the mutations
   * skip notification.
   */
  private MapDataContext context;

  private StoreBinding storeBinding;

  PersistentMap(String name, MapBackingStore inner) {

    this.name = name;
    this.inner = inner;
  }

  private void checkClosed() {
    if (this.inner == null) {
      throw new StoreException("Persistent value is already closed.");
    }
  }

  @Override
  public MapDataContext dataContext() {
    return this.context;
  }

  public StoreBinding storeBinding() {
    return this.storeBinding;
  }

  @Override
  public void setStoreBinding(StoreBinding storeBinding) {
    this.storeBinding = storeBinding;
  }

  @Override
  public <T> T unwrapData(Class<T> dataClass) {
    if (dataClass.isAssignableFrom(this.getClass())) {
      return dataClass.cast(this);
    }
    return null;
  }

  @Override
  public void setDataContext(MapDataContext dataContext) {
    this.context = dataContext;
  }

  @Override
  public Value name() {
    return Text.from(this.name);
  }

  @Override
  public long dataSize() {
    // Always -1; the byte size is not computed here.
    return -1;
  }

  @Override
  public Form<Value> keyForm() {
    return Form.forValue();
  }

  @Override
  public <K2> MapData<K2, Value> keyForm(Form<K2> keyForm) {
    // The view converts keys through the given form while values stay plain Value.
    return new MapDataView<>(this, keyForm, Form.forValue());
  }

  @Override
  public <K2> MapData<K2, Value> keyClass(Class<K2> keyClass) {
    return new MapDataView<>(this, Form.forClass(keyClass), Form.forValue());
  }

  @Override
  public Form<Value> valueForm() {
    return Form.forValue();
  }

  @Override
  public <V2> MapData<Value, V2> valueForm(Form<V2> valueForm) {
    return new MapDataView<>(this, Form.forValue(), valueForm);
  }

  @Override
  public <V2> MapData<Value, V2> valueClass(Class<V2> valueClass) {
    return new MapDataView<>(this, Form.forValue(), Form.forClass(valueClass));
  }

  @Override
  public boolean isResident() {
    // Always non-resident, and the setter below ignores its argument and returns this binding
    // unchanged.
    return false;
  }

  @Override
  public MapDataBinding isResident(boolean isResident) {
    return this;
  }

  @Override
  public boolean isTransient() {
    checkClosed();
    return inner.isTransient();
  }

  @Override
  public PersistentMap isTransient(boolean isTransient) {
    checkClosed();
    this.inner.setIsTransient(isTransient);
    return this;
  }

  @Override
  public void drop(int lower) {
    checkClosed();
    // The backing store drops first, then the context hears didDrop with the same count and a
    // didChange, so listeners observe the already-updated store.
    inner.dropPrefix(lower);
    if (this.context != null) {
      this.context.didDrop(lower);
      this.context.didChange();
    }
  }

  @Override
  public void take(int keep) {
    checkClosed();
    // Same order as drop: change the backing store, then report didTake and didChange.
    this.inner.takePrefix(keep);
    if (this.context != null) {
      this.context.didTake(keep);
      this.context.didChange();
    }
  }

  @Override
  public OrderedMap<Value, Value> snapshot() {
    checkClosed();
    return this.inner.snapshot();
  }

  @Override
  public void close() {
    if (inner != null) {
      try {
        this.inner.close();
      } catch (PersistenceException e) {
        throw new StoreException(e);
      } finally {
        // Cleared in finally, so a failing close still leaves the map closed and a second close
        // does nothing.
        inner = null;
      }
    }
  }

  @Override
  public boolean isEmpty() {
    checkClosed();
    return this.inner.isEmpty();
  }

  @Override
  public int size() {
    checkClosed();
    return this.inner.size();
  }

  @Override
  public boolean containsKey(Object key) {
    checkClosed();
    return this.inner.containsKey(key);
  }

  @Override
  public boolean containsValue(Object value) {
    checkClosed();
    return inner.containsValue(value);
  }

  @Override
  public int indexOf(Object key) {
    checkClosed();
    return this.inner.indexOf(key);
  }

  /**
   * Turns a null from the backing store into Value.absent, so callers never see null for a missing
   * key or an empty map.
   */
  private static Value orAbsent(Value v) {
    return v == null ? Value.absent() : v;
  }

  @Override
  public Value get(Object key) {
    checkClosed();
    return orAbsent(this.inner.get(key));
  }

  @Override
  public Map.Entry<Value, Value> getEntry(Object key) {
    checkClosed();
    // Entry accessors pass a null from the backing store through unchanged; only the
    // Value-returning methods use orAbsent.
    return this.inner.getEntry(key);
  }

  @Override
  public Map.Entry<Value, Value> getIndex(int index) {
    checkClosed();
    return this.inner.getIndex(index);
  }

  @Override
  public Map.Entry<Value, Value> firstEntry() {
    checkClosed();
    return this.inner.firstEntry();
  }

  @Override
  public Value firstKey() {
    checkClosed();
    return orAbsent(this.inner.firstKey());
  }

  @Override
  public Value firstValue() {
    checkClosed();
    return orAbsent(this.inner.firstValue());
  }

  @Override
  public Map.Entry<Value, Value> lastEntry() {
    checkClosed();
    return inner.lastEntry();
  }

  @Override
  public Value lastKey() {
    checkClosed();
    return orAbsent(this.inner.lastKey());
  }

  @Override
  public Value lastValue() {
    checkClosed();
    return orAbsent(this.inner.lastValue());
  }

  @Override
  public Map.Entry<Value, Value> nextEntry(Value key) {
    checkClosed();
    return this.inner.nextEntry(key);
  }

  @Override
  public Value nextKey(Value key) {
    checkClosed();
    return orAbsent(this.inner.nextKey(key));
  }

  @Override
  public Value nextValue(Value key) {
    checkClosed();
    return orAbsent(this.inner.nextValue(key));
  }

  @Override
  public Map.Entry<Value, Value> previousEntry(Value key) {
    checkClosed();
    return this.inner.previousEntry(key);
  }

  @Override
  public Value previousKey(Value key) {
    checkClosed();
    return orAbsent(this.inner.previousKey(key));
  }

  @Override
  public Value previousValue(Value key) {
    checkClosed();
    return orAbsent(this.inner.previousValue(key));
  }

  @Override
  public Value put(Value key, Value newValue) {
    // Checked before checkClosed, so a null argument reports IllegalArgumentException even on a
    // closed map.
    if (key == null || newValue == null) {
      throw new IllegalArgumentException("Key and value must both by non-null.");
    }
    checkClosed();
    // Both are committed, so the same committed instances are stored and passed to didUpdate.
    final Value committedKey = key.commit();
    final Value committedValue = newValue.commit();
    final Value old = this.inner.put(committedKey, committedValue);
    if (this.context != null) {
      // old is the backing store's raw previous value and may be null when the key was new; the
      // caller gets Value.absent for it instead.
      this.context.didUpdate(committedKey, committedValue, old);
      this.context.didChange();
    }
    return orAbsent(old);
  }

  @Override
  public Value remove(Object key) {
    checkClosed();
    // Only Value keys can be stored through put, so any other key reports absent without touching
    // the store.
    if (!(key instanceof Value)) {
      return Value.absent();
    }
    final Value toRemove = (Value) key;
    final Value old = this.inner.remove(toRemove);
    // No removal event is sent when the key was not present, unlike put, which always notifies.
    if (old != null && this.context != null) {
      this.context.didRemove(toRemove, old);
      this.context.didChange();
    }
    return orAbsent(old);
  }

  @Override
  public void clear() {
    checkClosed();
    this.inner.clear();
    if (this.context != null) {
      // didClear is sent even when the map was already empty.
      this.context.didClear();
      this.context.didChange();
    }
  }

  @Override
  public OrderedMapCursor<Value, Value> iterator() {
    checkClosed();
    return this.inner.iterator();
  }

  @Override
  public Comparator<? super Value> comparator() {
    checkClosed();
    return inner.comparator();
  }
}
