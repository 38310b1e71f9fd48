// Stand-in for the host's swim.recon: writes values as Recon text.
package swim.recon;

import swim.structure.Attr;
import swim.structure.Item;
import swim.structure.Record;
import swim.structure.Slot;
import swim.structure.Text;
import swim.structure.Value;

public final class Recon {

  private Recon() {
  }

  /**
   * For example {node:"/a",x:"b"}, or @store(provider:"p") for a record of one attribute. Absent
   * writes nothing.
   */
  public static String toString(Value value) {
    final StringBuilder out = new StringBuilder();
    writeValue(value, out);
    return out.toString();
  }

  /**
   * Leading attributes stand before the block that holds the other items.
   */
  private static void writeValue(Value value, StringBuilder out) {
    // Only Text and Record values are written here; any other value, such as a number, writes
    // nothing, whereas swim's Recon writes numbers and other values as Recon text too.
    if (value instanceof Text) {
      writeText(value.stringValue(), out);
    } else if (value instanceof Record) {
      boolean inBlock = false;
      for (Item item : (Record) value) {
        if (inBlock || !(item instanceof Attr)) {
          out.append(inBlock ? ',' : '{');
          inBlock = true;
        }
        writeItem(item, out);
      }
      if (inBlock || !((Record) value).iterator().hasNext()) {
        out.append(inBlock ? "}" : "{}");
      }
    }
  }

  private static void writeItem(Item item, StringBuilder out) {
    final Value value = item.toValue();
    if (item instanceof Attr) {
      out.append('@').append(item.key().stringValue());
      if (value.isDefined()) {
        out.append('(');
        if (value instanceof Record) {
          String separator = "";
          for (Item member : (Record) value) {
            out.append(separator);
            writeItem(member, out);
            separator = ",";
          }
        } else {
          writeValue(value, out);
        }
        out.append(')');
      }
    } else if (item instanceof Slot) {
      final String key = item.key().stringValue();
      if (key.matches("[A-Za-z_]\\w*")) {
        out.append(key);
      } else {
        writeText(key, out);
      }
      out.append(':');
      writeValue(value, out);
    } else {
      writeValue(value, out);
    }
  }

  private static void writeText(String text, StringBuilder out) {
    out.append('"').append(text.replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
  }
}
