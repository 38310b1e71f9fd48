// Stand-in for the host's swim.recon module.
module swim.recon {
  requires transitive swim.store;
  exports swim.recon;
}
