/*
 * Provides store-binding defaults: each open method for list, map, spatial and value data throws
 * UnsupportedOperationException, each inject method returns its argument unchanged, and the string
 * accessors convert names to Text. mapData and valueData route through open then inject, so
 * subclasses enable them by overriding openMapData and openValueData; list and spatial data always
 * fail here.
 */
package nstream.persist.kernel.store;

import java.util.Iterator;
import java.util.Objects;

import swim.api.data.ListData;
import swim.api.data.MapData;
import swim.api.data.SpatialData;
import swim.api.data.ValueData;
import swim.math.R2Shape;
import swim.math.Z2Form;
import swim.spatial.GeoProjection;
import swim.store.DataBinding;
import swim.store.ListDataBinding;
import swim.store.MapDataBinding;
import swim.store.SpatialDataBinding;
import swim.store.StoreBinding;
import swim.store.StoreContext;
import swim.store.ValueDataBinding;
import swim.structure.Text;
import swim.structure.Value;

/**
 * Base store implementation with default behaviour; data types that are not
 * supported throw {@link UnsupportedOperationException}.
 */
abstract class StoreBase implements StoreBinding, StoreContext {

  /**
   * Starts as this store itself so storeContext never returns null.
   */
  private StoreContext context = this;

  @Override
  public StoreContext storeContext() {
    return this.context;
  }

  @Override
  public void setStoreContext(StoreContext storeContext) {
    // A null context resets it to this store rather than storing null.
    this.context = Objects.requireNonNullElse(storeContext, this);
  }

  @Override
  public Iterator<DataBinding> dataBindings() {
    // Open bindings are not tracked here, so enumeration is refused.
    throw new UnsupportedOperationException("Data binding enumeration not supported.");
  }

  @Override
  public void closeData(Value name) {
    // Data bindings are not closed by the store.
  }

  @Override
  public StoreBinding injectStore(StoreBinding storeBinding) {
    // Injection hooks are pass-throughs: a binding comes back exactly as given.
    return storeBinding;
  }

  @Override
  public ListDataBinding openListData(Value name) {
    throw new UnsupportedOperationException("List stores not supported.");
  }

  @Override
  public ListDataBinding injectListData(ListDataBinding dataBinding) {
    return dataBinding;
  }

  @Override
  public MapDataBinding openMapData(Value name) {
    throw new UnsupportedOperationException("Map stores not supported.");
  }

  @Override
  public MapDataBinding injectMapData(MapDataBinding dataBinding) {
    return dataBinding;
  }

  @Override
  public <S> SpatialDataBinding<S> openSpatialData(Value name, Z2Form<S> shapeForm) {
    throw new UnsupportedOperationException("Spatial stores not supported.");
  }

  @Override
  public <S> SpatialDataBinding<S> injectSpatialData(SpatialDataBinding<S> dataBinding) {
    return dataBinding;
  }

  @Override
  public ValueDataBinding openValueData(Value name) {
    throw new UnsupportedOperationException("Value stores not supported.");
  }

  @Override
  public ValueDataBinding injectValueData(ValueDataBinding dataBinding) {
    return dataBinding;
  }

  @Override
  public ListData<Value> listData(Value name) {
    // listData does not go through openListData, so overriding that alone will not enable lists.
    throw new UnsupportedOperationException("List stores not supported.");
  }

  @Override
  public ListData<Value> listData(String name) {
    return listData(Text.from(name));
  }

  @Override
  public MapData<Value, Value> mapData(Value name) {
    // Opens through the overridable openMapData and then injects, so for example mapData("m")
    // becomes injectMapData(openMapData(Text.from("m"))).
    return injectMapData(openMapData(name));
  }

  @Override
  public MapData<Value, Value> mapData(String name) {
    return mapData(Text.from(name));
  }

  @Override
  public <S> SpatialData<Value, S, Value> spatialData(Value name, Z2Form<S> shapeForm) {
    // Like listData, spatial access throws directly; the geospatial variants reach it with the
    // WGS84 form.
    throw new UnsupportedOperationException("Spatial stores not supported.");
  }

  @Override
  public <S> SpatialData<Value, S, Value> spatialData(String name, Z2Form<S> shapeForm) {
    return spatialData(Text.from(name), shapeForm);
  }

  @Override
  public SpatialData<Value, R2Shape, Value> geospatialData(Value name) {
    return spatialData(name, GeoProjection.wgs84Form());
  }

  @Override
  public SpatialData<Value, R2Shape, Value> geospatialData(String name) {
    return spatialData(name, GeoProjection.wgs84Form());
  }

  @Override
  public ValueData<Value> valueData(Value name) {
    // Same open-then-inject route as mapData, through the value variants.
    return injectValueData(openValueData(name));
  }

  @Override
  public ValueData<Value> valueData(String name) {
    return valueData(Text.from(name));
  }

}
