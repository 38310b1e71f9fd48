// Stand-in for the host's swim.store: what opens a store's child stores and data, and wraps what it opens.
package swim.store;

import swim.math.Z2Form;
import swim.structure.Value;

public interface StoreContext {

  StoreBinding openStore(Value name);

  StoreBinding injectStore(StoreBinding storeBinding);

  ListDataBinding openListData(Value name);

  ListDataBinding injectListData(ListDataBinding dataBinding);

  MapDataBinding openMapData(Value name);

  MapDataBinding injectMapData(MapDataBinding dataBinding);

  <S> SpatialDataBinding<S> openSpatialData(Value name, Z2Form<S> shapeForm);

  <S> SpatialDataBinding<S> injectSpatialData(SpatialDataBinding<S> dataBinding);

  ValueDataBinding openValueData(Value name);

  ValueDataBinding injectValueData(ValueDataBinding dataBinding);
}
