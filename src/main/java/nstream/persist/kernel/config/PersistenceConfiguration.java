/*
 * Holds one persistence store definition: a required store name, an optional parameters value
 * handed to the chosen factory, and an optional implementation name that selects the
 * PersistenceFactory. FORM converts instances to and from Recon items.
 */
package nstream.persist.kernel.config;

import java.util.Objects;
import java.util.Optional;

import swim.store.StoreDef;
import swim.structure.Form;
import swim.structure.Kind;
import swim.structure.Value;

/**
 * The configuration for the peristence kernel. This tells the kernel which
 * {@link nstream.persist.api.PersistenceFactory} to use and the parameters needed for that to work.
 */
public class PersistenceConfiguration implements StoreDef {

  private final String storeName;
  private final Value parameters;
  private final String implName;

  /**
   * Only the store name is required; null parameters or implName are kept and later surface as
   * empty Optionals from the getters.
   */
  public PersistenceConfiguration(String storeName, Value parameters, String implName) {
    if (storeName == null) {
      throw new IllegalArgumentException("Name must be non-null.");
    }
    this.storeName = storeName;
    this.parameters = parameters;
    this.implName = implName;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    final PersistenceConfiguration that = (PersistenceConfiguration) o;
    // All three fields are compared, with two nulls counting as equal, and hashCode hashes the
    // same three fields.
    return Objects.equals(implName, that.implName) &&
           Objects.equals(storeName, that.storeName) &&
           Objects.equals(parameters, that.parameters);
  }

  @Override
  public int hashCode() {
    return Objects.hash(implName, storeName, parameters);
  }

  public Optional<Value> getParameters() {
    return Optional.ofNullable(this.parameters);
  }

  public Optional<String> getImplName() {
    return Optional.ofNullable(this.implName);
  }

  @Kind
  public static final Form<PersistenceConfiguration> FORM = new PersistenceConfigurationForm();

  @Override
  public String storeName() {
    return this.storeName;
  }
}
