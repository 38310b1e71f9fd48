// Stand-in for the host's swim.structure: an ordered record of attributes, slots and values.
package swim.structure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class Record extends Value implements Iterable<Item> {

  private final List<Item> items = new ArrayList<>();

  public static Record create() {
    return new Record();
  }

  public Record slot(String key, String value) {
    return slot(key, Text.from(value));
  }

  public Record slot(String key, Value value) {
    this.items.add(Slot.of(key, value));
    return this;
  }

  public Record attr(String name, Value value) {
    this.items.add(new Attr(name, value));
    return this;
  }

  /**
   * The value of the first slot, or attribute, of that key; null when there is none.
   */
  private Value find(String key, boolean attr) {
    final Value name = Text.from(key);
    for (Item item : this.items) {
      if (item instanceof Slot && (item instanceof Attr) == attr && item.key().equals(name)) {
        return item.toValue();
      }
    }
    return null;
  }

  /**
   * Unlike swim's Record, whose get matches any field of that key, attributes included, this
   * stub's get skips attributes and reads only slots.
   */
  @Override
  public Value get(String key) {
    final Value value = find(key, false);
    return value == null ? absent() : value;
  }

  @Override
  public Value getAttr(String name) {
    final Value value = find(name, true);
    return value == null ? absent() : value;
  }

  @Override
  public boolean containsKey(String key) {
    return find(key, false) != null;
  }

  @Override
  public Iterator<Item> iterator() {
    return Collections.unmodifiableList(this.items).iterator();
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Record && this.items.equals(((Record) o).items);
  }

  @Override
  public int hashCode() {
    return this.items.hashCode();
  }
}
