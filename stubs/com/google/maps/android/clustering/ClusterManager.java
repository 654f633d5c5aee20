// Stand-in for android-maps-utils' com.google.maps.android.clustering.ClusterManager (the utils AAR
// needs the Maps SDK, which Maven Central does not serve). The code only declares a field of this
// type, so the class has no members.
package com.google.maps.android.clustering;

public class ClusterManager<T> {
}
