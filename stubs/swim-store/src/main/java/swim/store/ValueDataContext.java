// Stand-in for the host's swim.store: what the host is told when a lane's value changes.
package swim.store;

import swim.structure.Value;

public interface ValueDataContext {

  void didSet(Value newValue, Value oldValue);

  void didChange();
}
