// Stand-in for the host's swim.store module, which also holds the structure, collection, data and
// spatial packages that the kernel reads through it.
module swim.store {
  exports swim.api.data;
  exports swim.api.store;
  exports swim.collections;
  exports swim.math;
  exports swim.spatial;
  exports swim.store;
  exports swim.structure;
  exports swim.util;
}
