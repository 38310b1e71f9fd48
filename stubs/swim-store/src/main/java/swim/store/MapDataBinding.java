// Stand-in for the host's swim.store: the map data of a lane.
package swim.store;

import swim.api.data.MapData;
import swim.structure.Value;
import swim.util.OrderedMap;

public interface MapDataBinding extends MapData<Value, Value>, OrderedMap<Value, Value>, DataBinding {

  MapDataContext dataContext();

  void setDataContext(MapDataContext dataContext);

  void drop(int lower);

  void take(int upper);

  OrderedMap<Value, Value> snapshot();
}
