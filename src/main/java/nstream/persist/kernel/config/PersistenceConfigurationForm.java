/*
 * Converts between PersistenceConfiguration and its Recon form: a slot keyed by the store name,
 * whose value carries a store attribute naming the provider kernel plus optional parameters and
 * implName slots. cast returns null for any item it cannot read, so the kernel's defineStore falls
 * back to its superclass.
 */
package nstream.persist.kernel.config;

import nstream.persist.kernel.PersistenceKernel;

import swim.structure.Form;
import swim.structure.Item;
import swim.structure.Record;
import swim.structure.Slot;
import swim.structure.Value;

final class PersistenceConfigurationForm extends Form<PersistenceConfiguration> {

  private static final String STORE_KEY = "store";
  private static final String PROVIDER_KEY = "provider";
  private static final String PARAMETERS_KEY = "parameters";
  private static final String IMPL_NAME_KEY = "implName";

  @Override
  public Class<?> type() {
    return PersistenceConfiguration.class;
  }

  @Override
  public Item mold(PersistenceConfiguration object) {
    final Record header = Record.create();
    header.slot(PROVIDER_KEY, PersistenceKernel.class.getName());
    final Record body = Record.create();
    body.attr(STORE_KEY, header.commit());
    object.getParameters().ifPresent(params -> body.slot(PARAMETERS_KEY, params));
    object.getImplName().ifPresent(name -> body.slot(IMPL_NAME_KEY, name));

    return Slot.of(object.storeName(), body.commit());
  }

  @Override
  public PersistenceConfiguration cast(Item item) {
    try {
      final Value value = item.toValue();
      final Value header = value.getAttr(STORE_KEY);

      if (!header.isDefined()) {
        return null;
      }
      // A header with no provider slot is accepted; only a provider naming some other class
      // rejects the item.
      final String storeProvider = header.get(PROVIDER_KEY).stringValue(null);
      if (storeProvider != null && !PersistenceKernel.class.getName().equals(storeProvider)) {
        return null;
      }
      // The store name is the item's key; when that key has no string value the item is rejected
      // by the null check below.
      final String storeName = item.key().stringValue(null);
      final Value parameters = value.containsKey(PARAMETERS_KEY) ? value.get(PARAMETERS_KEY) : null;
      final String implName = value.containsKey(IMPL_NAME_KEY) ? value.get(IMPL_NAME_KEY).stringValue() : null;
      if (storeName == null) {
        return null;
      } else {
        return new PersistenceConfiguration(storeName, parameters, implName);
      }
    } catch (UnsupportedOperationException | IllegalArgumentException ex) {
      return null;
    }

  }
}
