// Stand-in for the host's swim.structure: a keyed field of a record.
package swim.structure;

import java.util.Objects;

/**
 * Key and value stay fixed once built here; swim's Slot also offers setValue.
 */
public class Slot extends Item {

  private final Value key;
  private final Value value;

  Slot(String key, Value value) {
    this.key = Text.from(key);
    this.value = value;
  }

  public static Slot of(String key, Value value) {
    return new Slot(key, value);
  }

  @Override
  public Value key() {
    return this.key;
  }

  @Override
  public Value toValue() {
    return this.value;
  }

  @Override
  public boolean equals(Object o) {
    return o != null && o.getClass() == getClass()
        && this.key.equals(((Slot) o).key) && this.value.equals(((Slot) o).value);
  }

  @Override
  public int hashCode() {
    return Objects.hash(getClass().getName(), this.key, this.value);
  }
}
