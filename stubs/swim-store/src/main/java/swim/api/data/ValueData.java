// Stand-in for the host's swim.api.data: a lane's stored value.
package swim.api.data;

import swim.structure.Form;

public interface ValueData<V> {

  Form<V> valueForm();

  <V2> ValueData<V2> valueForm(Form<V2> valueForm);

  <V2> ValueData<V2> valueClass(Class<V2> valueClass);

  V get();

  V set(V newValue);
}
