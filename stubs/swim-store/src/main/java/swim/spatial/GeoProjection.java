// Stand-in for the host's swim.spatial: only named by the kernel's unsupported paths.
package swim.spatial;

import swim.math.R2Shape;
import swim.math.Z2Form;

public final class GeoProjection {

  private static final Z2Form<R2Shape> WGS84_FORM = new Z2Form<>() { };

  private GeoProjection() {
  }

  public static Z2Form<R2Shape> wgs84Form() {
    return WGS84_FORM;
  }
}
