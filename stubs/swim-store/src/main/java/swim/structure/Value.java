// Stand-in for the host's swim.structure: a value; records and texts compare by content.
package swim.structure;

public abstract class Value extends Item {

  private static final Value ABSENT = new Value() {
    @Override
    public boolean isDefined() {
      return false;
    }
  };

  public static Value absent() {
    return ABSENT;
  }

  public boolean isDefined() {
    return true;
  }

  public Value get(String key) {
    return ABSENT;
  }

  public Value getAttr(String name) {
    return ABSENT;
  }

  public boolean containsKey(String key) {
    return false;
  }

  public String stringValue() {
    throw new UnsupportedOperationException("No string value.");
  }

  public String stringValue(String orElse) {
    try {
      return stringValue();
    } catch (UnsupportedOperationException ex) {
      return orElse;
    }
  }

  /**
   * Values here are never changed once handed on, so committing has nothing to freeze.
   */
  public Value commit() {
    return this;
  }

  @Override
  public Value key() {
    return ABSENT;
  }

  @Override
  public Value toValue() {
    return this;
  }
}
