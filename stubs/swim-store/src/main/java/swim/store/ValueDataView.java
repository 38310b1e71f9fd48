// Stand-in for the host's swim.store: a typed view of value data; every value goes through its form.
package swim.store;

import swim.api.data.ValueData;
import swim.structure.Form;
import swim.structure.Value;

public class ValueDataView<V> implements ValueData<V> {

  private final ValueData<Value> data;
  private final Form<V> valueForm;

  public ValueDataView(ValueData<Value> data, Form<V> valueForm) {
    this.data = data;
    this.valueForm = valueForm;
  }

  @Override
  public Form<V> valueForm() {
    return this.valueForm;
  }

  @Override
  public <V2> ValueData<V2> valueForm(Form<V2> valueForm) {
    return new ValueDataView<>(this.data, valueForm);
  }

  @Override
  public <V2> ValueData<V2> valueClass(Class<V2> valueClass) {
    return valueForm(Form.forClass(valueClass));
  }

  @Override
  public V get() {
    return this.valueForm.cast(this.data.get());
  }

  @Override
  public V set(V newValue) {
    return this.valueForm.cast(this.data.set(this.valueForm.mold(newValue).toValue()));
  }
}
