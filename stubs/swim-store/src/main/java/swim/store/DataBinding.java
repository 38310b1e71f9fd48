// Stand-in for the host's swim.store: the data of one lane in a store.
package swim.store;

import swim.structure.Value;

public interface DataBinding {

  Value name();

  long dataSize();

  boolean isResident();

  DataBinding isResident(boolean isResident);

  boolean isTransient();

  DataBinding isTransient(boolean isTransient);

  StoreBinding storeBinding();

  void setStoreBinding(StoreBinding storeBinding);

  <T> T unwrapData(Class<T> dataClass);

  void close();
}
