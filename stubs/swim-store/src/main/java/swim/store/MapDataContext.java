// Stand-in for the host's swim.store: what the host is told when a lane's map changes.
package swim.store;

import swim.structure.Value;

public interface MapDataContext {

  void didUpdate(Value key, Value newValue, Value oldValue);

  void didRemove(Value key, Value oldValue);

  void didDrop(int lower);

  void didTake(int upper);

  void didClear();

  void didChange();
}
