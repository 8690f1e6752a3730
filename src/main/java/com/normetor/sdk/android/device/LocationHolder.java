package com.normetor.sdk.android.device;

import android.location.Location;

/**
 * Keeps the last location DeviceInfoCollector received (may be null).
 */
final class LocationHolder {
  private static Location location;

  private LocationHolder() {
  }

  static synchronized void setLocation(Location newLocation) {
    location = newLocation;
  }

  static synchronized Location getLocation() {
    return location;
  }
}
