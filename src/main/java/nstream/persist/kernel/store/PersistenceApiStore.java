/*
 * Adapts a PersistenceApi to swim store bindings. The root has an empty prefix, and openStore
 * returns children whose prefix gains one name part. The first lane opened on a store turns the
 * prefix into a node key and caches the NodePersistenceApi from forNode. Value and map lanes are
 * wrapped as PersistentValue and PersistentMap. Closing the root also closes the shared api;
 * closing a child closes only its node.
 */
package nstream.persist.kernel.store;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import nstream.persist.api.PersistenceException;
import nstream.persist.api.cache.MapBackingStore;
import nstream.persist.api.cache.NodePersistenceApi;
import nstream.persist.api.cache.PersistenceApi;
import nstream.persist.api.cache.ValueBackingStore;

import swim.api.store.StoreException;
import swim.collections.FingerTrieSeq;
import swim.recon.Recon;
import swim.store.MapDataBinding;
import swim.store.StoreBinding;
import swim.store.StoreContext;
import swim.store.ValueDataBinding;
import swim.structure.Value;

/**
 * This is a store for persistence. This is a proxy for another store really and
 * wraps the {@link PersistenceApi} so that it can be used for data binding. The
 * store is sort of a tree that can be separated out by data binding imports.
 */
public class PersistenceApiStore extends StoreBase implements StoreBinding, StoreContext, AutoCloseable {

  /**
   * Name parts from the root; an empty sequence marks the root store, which owns api.
   */
  private final FingerTrieSeq<String> prefixParts;
  private final PersistenceApi api;
  private NodePersistenceApi nodeApi = null;
  private boolean closed = false;

  /**
   * Builds the node key by prefixing each URL-encoded part with two colons; for example parts [a,
   * "b c"] give "::a::b+c", and no parts give "::".
   */
  private static String nodeName(FingerTrieSeq<String> parts) {
    final StringBuilder builder = new StringBuilder();
    if (parts.isEmpty()) {
      builder.append("::");
    } else {
      for (String part : parts) {
        // A single empty part would yield "::", the same key as the root.
        if (part.isEmpty()) {
          throw new IllegalArgumentException("The node URI must be non-empty.");
        }
        builder.append("::").append(URLEncoder.encode(part, StandardCharsets.UTF_8));
      }
    }
    return builder.toString();
  }

  private PersistenceApiStore(PersistenceApi api, FingerTrieSeq<String> prefixParts) {
    if (api == null) {
      throw new IllegalArgumentException("Persistence API instance must be non-null.");
    }
    this.prefixParts = prefixParts;
    this.api = api;
  }

  private NodePersistenceApi openNode() {
    if (this.nodeApi == null) {
      try {
        // On failure nodeApi stays null, so a later lane open tries again.
        this.nodeApi = this.api.forNode(nodeName(prefixParts));
      } catch (PersistenceException e) {
        throw new StoreException(e);
      }
    }
    return this.nodeApi;
  }

  /**
   * Creates the underlying persistence tree to store data in.
   *
   * @param api the persistence api to use for path data.
   */
  public PersistenceApiStore(PersistenceApi api) {
    this(api, FingerTrieSeq.empty());
  }

  @Override
  public StoreBinding openStore(Value name) {
    final String part = extractName(name);
    // Each call builds a fresh child sharing api, with its own lazily opened node handle.
    final FingerTrieSeq<String> withPart = prefixParts.appended(part);
    return new PersistenceApiStore(api, withPart);
  }

  /**
   * Closes the node API and, for the root store, the persistence API.
   */
  @Override
  public void close() {
    try {
      // Remembers a node close failure so closing the api below still runs; on the root it is
      // added as suppressed to an api close failure.
      PersistenceException ex = null;
      try {
        if (this.nodeApi != null) {
          this.nodeApi.close();
        }
      } catch (PersistenceException e) {
        ex = e;
      }

      if (prefixParts.isEmpty()) {
        try {
          this.api.close();
        } catch (PersistenceException e) {
          if (ex != null) {
            e.addSuppressed(ex);
          }
          throw new StoreException(e);
        }
      } else {
        if (ex != null) {
          throw new StoreException(ex);
        }
      }
    } finally {
      // Marked closed even when closing throws, so later lane opens fail fast.
      this.closed = true;
    }
  }

  private void checkClosed() {
    if (this.closed) {
      throw new StoreException("Store already closed.");
    }
  }

  @Override
  public ValueDataBinding openValueData(Value name) {
    checkClosed();
    final String laneName = name.stringValue();
    try {
      final ValueBackingStore backingStore = openNode().openValueStore(laneName);
      return new PersistentValue(laneName, backingStore);
    } catch (PersistenceException ex) {
      throw new StoreException("Failed to open value store.", ex);
    }
  }

  @Override
  public MapDataBinding openMapData(Value name) {
    checkClosed();
    final String laneName = name.stringValue();
    try {
      final MapBackingStore backingStore = openNode().openMapStore(laneName);
      return new PersistentMap(laneName, backingStore);
    } catch (PersistenceException ex) {
      throw new StoreException("Failed to open map store.", ex);
    }
  }

  /**
   * Picks the name part for a child store: the node field when the value has one, else the value
   * itself, falling back to its Recon text when neither is a string.
   */
  static String extractName(Value name) {
    try {
      final Value target;
      if (name.containsKey("node")) {
        target = name.get("node");
      } else {
        target = name;
      }
      final String asString = target.stringValue();
      return asString != null ? asString : Recon.toString(name);
    } catch (UnsupportedOperationException ex) {
      return Recon.toString(name);
    }
  }

}
