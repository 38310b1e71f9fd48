/*
 * Exposes one value lane's ValueBackingStore as a swim ValueDataBinding. get and set delegate
 * after checkClosed, with null from the store reported as Value.absent, and set notifies the
 * attached context with didSet then didChange. Other value types are served through a
 * ValueDataView over this binding.
 */
package nstream.persist.kernel.store;

import nstream.persist.api.PersistenceException;
import nstream.persist.api.cache.ValueBackingStore;

import swim.api.data.ValueData;
import swim.api.store.StoreException;
import swim.store.StoreBinding;
import swim.store.ValueDataBinding;
import swim.store.ValueDataContext;
import swim.store.ValueDataView;
import swim.structure.Form;
import swim.structure.Text;
import swim.structure.Value;

/**
 * A value data binding backed by a {@link ValueBackingStore}.
 */
final class PersistentValue implements ValueDataBinding {

  private final String name;
  /**
   * Nulled by close; methods calling checkClosed then throw, while isTransient just reports false.
   */
  private ValueBackingStore inner;

  private ValueDataContext context;
  private StoreBinding storeBinding;

  PersistentValue(String name, ValueBackingStore inner) {

    this.name = name;
    this.inner = inner;
  }

  @Override
  public Value name() {
    return Text.from(this.name);
  }

  @Override
  public long dataSize() {
    return -1;
  }

  @Override
  public Form<Value> valueForm() {
    return Form.forValue();
  }

  @Override
  public <V2> ValueData<V2> valueForm(Form<V2> valueForm) {
    return new ValueDataView<>(this, valueForm);
  }

  @Override
  public <V2> ValueData<V2> valueClass(Class<V2> valueClass) {
    // Goes through valueForm so both paths build the same ValueDataView.
    return this.valueForm(Form.forClass(valueClass));
  }

  @Override
  public boolean isResident() {
    return false;
  }

  @Override
  public ValueDataContext dataContext() {
    return this.context;
  }

  @Override
  public StoreBinding storeBinding() {
    return this.storeBinding;
  }

  @Override
  public void setStoreBinding(StoreBinding storeBinding) {
    this.storeBinding = storeBinding;
  }

  @Override
  public <T> T unwrapData(Class<T> dataClass) {
    if (dataClass.isAssignableFrom(this.getClass())) {
      return dataClass.cast(this);
    }
    return null;
  }

  @Override
  public void setDataContext(ValueDataContext dataContext) {
    this.context = dataContext;
  }

  @Override
  public ValueDataBinding isResident(boolean isResident) {
    return this;
  }

  @Override
  public PersistentValue isTransient(boolean isTransient) {
    checkClosed();
    this.inner.setIsTransient(isTransient);
    return this;
  }

  @Override
  public boolean isTransient() {
    // Unlike the setter this needs no open store: a closed value reads as not transient.
    return inner == null ? false : inner.isTransient();
  }

  private void checkClosed() {
    if (this.inner == null) {
      throw new StoreException("Persistent value is already closed.");
    }
  }

  @Override
  public Value get() {
    checkClosed();
    final Value v = this.inner.get();
    return v == null ? Value.absent() : v;
  }

  @Override
  public Value set(Value newValue) {
    checkClosed();
    // A null new value is passed to the store as null; a non-null one is committed so the store
    // and the didSet event see the same instance.
    final Value committed = newValue == null ? null : newValue.commit();
    final Value old = this.inner.set(committed);
    if (this.context != null) {
      // The context gets the raw previous value, which may be null, while the caller gets
      // Value.absent for it.
      this.context.didSet(committed, old);
      this.context.didChange();
    }
    return old == null ? Value.absent() : old;
  }

  @Override
  public void close() {
    if (inner != null) {
      try {
        this.inner.close();
      } catch (PersistenceException e) {
        throw new StoreException(e);
      } finally {
        // Cleared even if closing fails, so the value counts as closed and a later close is a
        // no-op.
        inner = null;
      }
    }
  }
}
