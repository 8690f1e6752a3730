/*
 * Reads device, network, package and location details from Android system services for callers in
 * the same package. The telephony service is looked up once in the constructor and shared by the
 * device ID, operator, network type and cell methods, while the Wi-Fi, location and package
 * services are fetched on each call. requestLocationUpdate keeps at most one registered listener
 * at a time in locationListener and pushes fixes into LocationHolder. getMetaDataValue calls
 * getAppPackageName to find this application's own entry.
 */
package com.normetor.sdk.android.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

final class DeviceInfoCollector {
  private TelephonyManager telephonyManager;
  private Context          context;
  /**
   * Listener from the latest requestLocationUpdate call, kept so the next call can unregister it
   * before registering a new one.
   */
  private LocationListener locationListener;

  protected DeviceInfoCollector(Context context) {
    // Service names are passed as literal strings; the cast assumes the "phone" service is a
    // TelephonyManager.
    this.telephonyManager = ((TelephonyManager) context.getSystemService("phone"));
    this.context = context;
  }

  protected final String getDeviceId() {
    return this.telephonyManager.getDeviceId();
  }

  protected final String getMacAddress2() {
    return ( (WifiManager) this.context.getSystemService("wifi")).getConnectionInfo()
        .getMacAddress();
  }

  /**
   * Compares the start of the network operator code against a fixed set of prefixes. An empty code
   * or any prefix not listed yields null, and 46000 and 46002 give the same name.
   */
  protected final String getOperatorName() {
    String operatorName = null;
    String NumbericOperatorName = this.telephonyManager.getNetworkOperator();
    if (NumbericOperatorName.startsWith("46000") || NumbericOperatorName.startsWith("46002")) {
      operatorName = "中国移动";
    } else if (NumbericOperatorName.startsWith("46001")) {
      operatorName = "中国联通";
    } else if (NumbericOperatorName.startsWith("46003")) {
      operatorName = "中国电信";
    }
    return operatorName;
  }

  protected final String getNetworkTypeName() {
    String networkTypeName = null;
    // Only the ten listed type constants get a name; any other value from getNetworkType leaves
    // the result null.
    switch (this.telephonyManager.getNetworkType()) {
      case TelephonyManager.NETWORK_TYPE_UNKNOWN:
        networkTypeName = "UNKNOWN";
        break;

      case TelephonyManager.NETWORK_TYPE_GPRS:
        networkTypeName = "GPRS";
        break;

      case TelephonyManager.NETWORK_TYPE_EDGE:
        networkTypeName = "EDGE";
        break;

      case TelephonyManager.NETWORK_TYPE_UMTS:
        networkTypeName = "UMTS";
        break;

      case TelephonyManager.NETWORK_TYPE_EVDO_0:
        networkTypeName = "EVDO_0";
        break;

      case TelephonyManager.NETWORK_TYPE_EVDO_A:
        networkTypeName = "EVDO_A";
        break;

      case TelephonyManager.NETWORK_TYPE_1xRTT:
        networkTypeName = "1xRTT";
        break;

      case TelephonyManager.NETWORK_TYPE_HSDPA:
        networkTypeName = "HSDPA";
        break;

      case TelephonyManager.NETWORK_TYPE_HSUPA:
        networkTypeName = "HSUPA";
        break;

      case TelephonyManager.NETWORK_TYPE_HSPA:
        networkTypeName = "HSPA";
    }

    return networkTypeName;
  }

  /**
   * Falls back to an empty string when the package manager cannot find this package; the error is
   * logged, not thrown.
   */
  protected final String getAppPackageName() {
    String pNmae = "";
    PackageInfo packInfo = null;
    try {
      packInfo = this.context.getPackageManager().getPackageInfo(
          this.context.getPackageName(), 0);
      pNmae = packInfo.packageName;
    } catch (PackageManager.NameNotFoundException e1) {
      e1.printStackTrace();
      Log.e("JuheData", "PackageManager.NameNotFoundException");
    }

    return pNmae;
  }

  protected final void requestLocationUpdate() {
    final LocationManager locationManager =
        (LocationManager) this.context.getSystemService("location");

    // Does nothing at all when the device has no network provider.
    if (locationManager.getAllProviders().contains("network")) {
      // Seeds LocationHolder with the cached fix first, so it is updated even when the provider
      // turns out to be disabled; that cached fix may be null.
      LocationHolder.setLocation(locationManager.getLastKnownLocation("network"));
      // Unregisters the listener from an earlier call so repeated calls never leave two listeners
      // active.
      if (this.locationListener != null) {
        locationManager.removeUpdates(this.locationListener);
        this.locationListener = null;
      }
      if (!locationManager.isProviderEnabled("network")) {
        return;
      }

      // one-shot listener: stores the first fix and unregisters itself
      LocationListener locationListener = new LocationListener() {
        public final void onStatusChanged(String provider, int status, Bundle extras) {
        }

        public final void onProviderEnabled(String provider) {
        }

        // A disabled provider ends the request; no fix is stored in that case.
        public final void onProviderDisabled(String provider) {
          locationManager.removeUpdates(this);
        }

        public final void onLocationChanged(Location location) {
          LocationHolder.setLocation(location);
          locationManager.removeUpdates(this);
        }
      };
      this.locationListener = locationListener;
      // Asks for updates at least 100 ms apart with no minimum distance; because the listener
      // removes itself after the first fix, this acts as a single refresh.
      locationManager.requestLocationUpdates("network", 100L, 0.0F, locationListener);
    }
  }

  /**
   * Returns an empty string when the package lookup fails or the application has no meta-data
   * bundle. Otherwise it returns whatever Bundle.getString gives, which is null for a missing or
   * non-string key.
   */
  protected final String getMetaDataValue(String name) {
    String value = "";
    try {
      ApplicationInfo appInfo =
          this.context.getPackageManager().getApplicationInfo(getAppPackageName(), 129);

      Bundle metaData = appInfo.metaData;
      if (null != metaData)
        value = metaData.getString(name);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return value;
  }

  /**
   * Keys depend on the cell type: mnc, cid and lac for GSM, and sid, nid and bid for CDMA. Any
   * other type, or a null cell location, returns an empty map.
   */
  protected final Map<String, Integer> getCellLocationInfo() {
    Map configs = new HashMap();
    CellLocation cellLocation = this.telephonyManager.getCellLocation();
    if ((cellLocation instanceof GsmCellLocation)) {
      try {
        String operator = this.telephonyManager.getNetworkOperator();

        // A null or empty operator code also leaves the map empty.
        if (operator != null && !"".equals(operator)) {
          // If parsing the characters after the first three throws, this put never happens and the map stays
          // empty. The GSM keys are added all together or not at all.
          configs.put("mnc", Integer.valueOf(operator.substring(3)));
          configs.put("cid", Integer.valueOf(((GsmCellLocation) cellLocation).getCid()));
          configs.put("lac", Integer.valueOf(((GsmCellLocation) cellLocation).getLac()));
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else if ((cellLocation instanceof CdmaCellLocation)) {
      // Unlike the GSM branch, these puts run outside a try block.
      configs.put("sid", Integer.valueOf(((CdmaCellLocation) cellLocation).getSystemId()));
      configs.put("nid", Integer.valueOf(((CdmaCellLocation) cellLocation).getNetworkId()));
      configs.put("bid", Integer.valueOf(((CdmaCellLocation) cellLocation).getBaseStationId()));
    }
    return configs;
  }
}
