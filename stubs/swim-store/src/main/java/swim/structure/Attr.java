// Stand-in for the host's swim.structure: an attribute, the field that Record.attr adds.
package swim.structure;

public final class Attr extends Slot {

  Attr(String name, Value value) {
    super(name, value);
  }
}
