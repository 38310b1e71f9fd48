// Stand-in for the host's swim.structure: a text value.
package swim.structure;

public final class Text extends Value {

  private final String value;

  private Text(String value) {
    this.value = value;
  }

  /**
   * This stub accepts null, unlike swim's Text.from, which throws on it.
   */
  public static Text from(String value) {
    return new Text(value);
  }

  @Override
  public String stringValue() {
    return this.value;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Text && this.value.equals(((Text) o).value);
  }

  @Override
  public int hashCode() {
    return this.value.hashCode();
  }
}
