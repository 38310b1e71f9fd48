// Stand-in for the host's swim.store: a typed view of map data; every key and value goes through its form.
package swim.store;

import swim.api.data.MapData;
import swim.structure.Form;
import swim.structure.Value;

/**
 * Only these map operations pass through this view; swim's MapDataView also offers ordered
 * lookups, drop, take and snapshot over the bound data.
 */
public class MapDataView<K, V> implements MapData<K, V> {

  private final MapData<Value, Value> data;
  private final Form<K> keyForm;
  private final Form<V> valueForm;

  public MapDataView(MapData<Value, Value> data, Form<K> keyForm, Form<V> valueForm) {
    this.data = data;
    this.keyForm = keyForm;
    this.valueForm = valueForm;
  }

  @SuppressWarnings("unchecked")
  private Value moldKey(Object key) {
    return this.keyForm.mold((K) key).toValue();
  }

  @Override
  public Form<K> keyForm() {
    return this.keyForm;
  }

  @Override
  public <K2> MapData<K2, V> keyForm(Form<K2> keyForm) {
    return new MapDataView<>(this.data, keyForm, this.valueForm);
  }

  @Override
  public <K2> MapData<K2, V> keyClass(Class<K2> keyClass) {
    return keyForm(Form.forClass(keyClass));
  }

  @Override
  public Form<V> valueForm() {
    return this.valueForm;
  }

  @Override
  public <V2> MapData<K, V2> valueForm(Form<V2> valueForm) {
    return new MapDataView<>(this.data, this.keyForm, valueForm);
  }

  @Override
  public <V2> MapData<K, V2> valueClass(Class<V2> valueClass) {
    return valueForm(Form.forClass(valueClass));
  }

  @Override
  public boolean isEmpty() {
    return this.data.isEmpty();
  }

  @Override
  public int size() {
    return this.data.size();
  }

  @Override
  public boolean containsKey(Object key) {
    return this.data.containsKey(moldKey(key));
  }

  @Override
  public V get(Object key) {
    return this.valueForm.cast(this.data.get(moldKey(key)));
  }

  @Override
  public V put(K key, V value) {
    return this.valueForm.cast(this.data.put(moldKey(key), this.valueForm.mold(value).toValue()));
  }

  @Override
  public V remove(Object key) {
    return this.valueForm.cast(this.data.remove(moldKey(key)));
  }

  @Override
  public void clear() {
    this.data.clear();
  }
}
