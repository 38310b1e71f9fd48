// Stand-in for the host's swim.structure: converts objects of a type to and from structure.
package swim.structure;

public abstract class Form<T> {

  public abstract Class<?> type();

  public abstract Item mold(T object);

  public abstract T cast(Item item);

  public static Form<Value> forValue() {
    return forClass(Value.class);
  }

  /**
   * The form of String, or of a value type; null converts to absent, and a value of another kind
   * casts to null.
   */
  public static <T> Form<T> forClass(Class<T> type) {
    return new Form<T>() {
      @Override
      public Class<?> type() {
        return type;
      }

      @Override
      public Item mold(T object) {
        return object == null ? Value.absent() : object instanceof Value ? (Value) object : Text.from((String) object);
      }

      @Override
      public T cast(Item item) {
        final Value value = item.toValue();
        if (type == String.class) {
          return type.cast(value.stringValue(null));
        }
        return type.isInstance(value) ? type.cast(value) : null;
      }
    };
  }
}
