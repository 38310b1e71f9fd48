// Stand-in for the host's swim.api.data: a lane's stored map.
package swim.api.data;

import swim.structure.Form;

public interface MapData<K, V> {

  Form<K> keyForm();

  <K2> MapData<K2, V> keyForm(Form<K2> keyForm);

  <K2> MapData<K2, V> keyClass(Class<K2> keyClass);

  Form<V> valueForm();

  <V2> MapData<K, V2> valueForm(Form<V2> valueForm);

  <V2> MapData<K, V2> valueClass(Class<V2> valueClass);

  boolean isEmpty();

  int size();

  boolean containsKey(Object key);

  V get(Object key);

  V put(K key, V value);

  V remove(Object key);

  void clear();
}
