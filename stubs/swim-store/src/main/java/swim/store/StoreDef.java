// Stand-in for the host's swim.store: the definition of a store, as a kernel reads it from the configuration.
package swim.store;

public interface StoreDef {

  String storeName();
}
