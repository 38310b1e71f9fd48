// Stand-in for the host's swim.util: a cursor over the entries of an ordered map.
package swim.util;

import java.util.Iterator;
import java.util.Map;

public interface OrderedMapCursor<K, V> extends Iterator<Map.Entry<K, V>> {
}
