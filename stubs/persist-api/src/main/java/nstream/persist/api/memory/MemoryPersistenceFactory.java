// Stand-in for a persistence implementation: keeps every store in memory only, so nothing outlives
// the process, and ignores the parameters it is given. Registered as the provider "memory".
package nstream.persist.api.memory;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import nstream.persist.api.PersistenceException;
import nstream.persist.api.PersistenceFactory;
import nstream.persist.api.cache.MapBackingStore;
import nstream.persist.api.cache.NodePersistenceApi;
import nstream.persist.api.cache.PersistenceApi;
import nstream.persist.api.cache.ValueBackingStore;
import swim.structure.Value;

public final class MemoryPersistenceFactory implements PersistenceFactory {

  @Override
  public String getName() {
    return "memory";
  }

  @Override
  public PersistenceApi openPersistenceStore(String storeName, Value parameters, Executor stage) {
    return new Store();
  }

  /**
   * Nodes by node name; after close no node is handed out.
   */
  static final class Store implements PersistenceApi {

    private final Map<String, Node> nodes = new ConcurrentHashMap<>();
    private volatile boolean closed = false;

    @Override
    public NodePersistenceApi forNode(String nodeName) throws PersistenceException {
      if (this.closed) {
        throw new PersistenceException("The persistence store is closed.");
      }
      return this.nodes.computeIfAbsent(nodeName, name -> new Node());
    }

    @Override
    public void close() {
      this.closed = true;
    }
  }

  /**
   * Value and map lanes by lane name; opening a lane again reaches the same data.
   */
  static final class Node implements NodePersistenceApi {

    private final Map<String, ValueStore> values = new ConcurrentHashMap<>();
    private final Map<String, MapStore> maps = new ConcurrentHashMap<>();

    @Override
    public ValueBackingStore openValueStore(String name) {
      return this.values.computeIfAbsent(name, key -> new ValueStore());
    }

    @Override
    public MapBackingStore openMapStore(String name) {
      return this.maps.computeIfAbsent(name, key -> new MapStore(new TreeMap<>(MapStore.KEY_ORDER)));
    }

    /**
     * The node's data stays for the next open.
     */
    @Override
    public void close() {
    }
  }

  static final class ValueStore extends BackingStore implements ValueBackingStore {

    private Value value;

    @Override
    public synchronized Value get() {
      return this.value;
    }

    @Override
    public synchronized Value set(Value value) {
      final Value old = this.value;
      this.value = value;
      return old;
    }
  }
}
