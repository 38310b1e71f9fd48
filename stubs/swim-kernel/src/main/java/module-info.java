// Stand-in for the host's swim.kernel module.
module swim.kernel {
  requires transitive swim.store;
  exports swim.kernel;
}
