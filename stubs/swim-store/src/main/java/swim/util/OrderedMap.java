// Stand-in for the host's swim.util: a map whose entries are ordered by key. Missing entries read
// null and a missing key's index -1.
package swim.util;

import java.util.Comparator;
import java.util.Map;

public interface OrderedMap<K, V> extends Iterable<Map.Entry<K, V>> {

  boolean isEmpty();

  int size();

  boolean containsKey(Object key);

  boolean containsValue(Object value);

  int indexOf(Object key);

  V get(Object key);

  Map.Entry<K, V> getEntry(Object key);

  Map.Entry<K, V> getIndex(int index);

  Map.Entry<K, V> firstEntry();

  K firstKey();

  V firstValue();

  Map.Entry<K, V> lastEntry();

  K lastKey();

  V lastValue();

  Map.Entry<K, V> nextEntry(K key);

  K nextKey(K key);

  V nextValue(K key);

  Map.Entry<K, V> previousEntry(K key);

  K previousKey(K key);

  V previousValue(K key);

  V put(K key, V value);

  V remove(Object key);

  void clear();

  @Override
  OrderedMapCursor<K, V> iterator();

  Comparator<? super K> comparator();
}
