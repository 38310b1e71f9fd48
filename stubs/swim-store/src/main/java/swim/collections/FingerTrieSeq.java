// Stand-in for the host's swim.collections: an immutable sequence.
package swim.collections;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FingerTrieSeq<T> implements Iterable<T> {

  private final List<T> items;

  private FingerTrieSeq(List<T> items) {
    this.items = items;
  }

  public static <T> FingerTrieSeq<T> empty() {
    return new FingerTrieSeq<>(List.of());
  }

  /**
   * A new sequence with the item at its end; this one is left as it is.
   */
  public FingerTrieSeq<T> appended(T item) {
    final List<T> items = new ArrayList<>(this.items);
    items.add(item);
    return new FingerTrieSeq<>(List.copyOf(items));
  }

  public boolean isEmpty() {
    return this.items.isEmpty();
  }

  @Override
  public Iterator<T> iterator() {
    return this.items.iterator();
  }
}
