// Stand-in for the host's swim.store: the value data of a lane.
package swim.store;

import swim.api.data.ValueData;
import swim.structure.Value;

public interface ValueDataBinding extends ValueData<Value>, DataBinding {

  ValueDataContext dataContext();

  void setDataContext(ValueDataContext dataContext);
}
