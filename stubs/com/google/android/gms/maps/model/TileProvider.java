// Stand-in for the Google Maps SDK interface com.google.android.gms.maps.model.TileProvider: a
// source of overlay tiles. The stand-in map draws no tiles, so nothing asks it for one.
package com.google.android.gms.maps.model;

public interface TileProvider {
}
