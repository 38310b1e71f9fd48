// Stand-in for the host's swim.structure: a member of a structure, either a value or a field.
package swim.structure;

public abstract class Item {

  /**
   * A field's key; absent for a plain value.
   */
  public abstract Value key();

  /**
   * A field's value; a value is its own.
   */
  public abstract Value toValue();
}
