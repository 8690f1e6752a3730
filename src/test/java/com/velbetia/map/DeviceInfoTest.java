/*
 * Tests a device-information collector from another package by reflection. setUp grants phone and
 * location permissions, then builds the collector through its Context constructor, which is made
 * accessible. call invokes a no-argument method by name on that instance, and heldLocation reads
 * the latest location through a static getLocation on a holder class. The tests cover location
 * updates, the operator and network-type name tables, and GSM cell data, all fed through shadowed
 * system services.
 */
package com.velbetia.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Map;

/** L1: the device-information library (package-private, so reached by reflection). */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
	/**
	 * Both reflected classes share this prefix, so a package rename shows up only as a
	 * Class.forName failure at run time.
	 */
	private static final String PKG = "com.normetor.sdk.android.device.";
	private Application mApp;
	private Object mCollector;

	@Before
	public void setUp() throws Exception {
		mApp = RuntimeEnvironment.getApplication();
		// Granted before construction, so any permission checks the collector makes during or
		// after it pass.
		shadowOf(mApp).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		Constructor<?> c = Class.forName(PKG + "DeviceInfoCollector").getDeclaredConstructor(Context.class);
		c.setAccessible(true);
		mCollector = c.newInstance(mApp);
	}

	/**
	 * Only methods declared on the collector's own class and taking no arguments can be reached,
	 * and exceptions thrown inside come wrapped in InvocationTargetException.
	 */
	private Object call(String name) throws Exception {
		Method m = mCollector.getClass().getDeclaredMethod(name);
		m.setAccessible(true);
		return m.invoke(mCollector);
	}

	private TelephonyManager phone() {
		return (TelephonyManager) mApp.getSystemService(Context.TELEPHONY_SERVICE);
	}

	private Location heldLocation() throws Exception {
		Method m = Class.forName(PKG + "LocationHolder").getDeclaredMethod("getLocation");
		m.setAccessible(true);
		return (Location) m.invoke(null);
	}

	@Test
	public void collectsOperatorNetworkTypeAndLocation() throws Exception {
		LocationManager lm = (LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE);
		Location last = new Location("network");
		last.setLatitude(34.75);
		last.setLongitude(113.66);
		shadowOf(lm).setProviderEnabled("network", true);
		shadowOf(lm).simulateLocation(last);
		// The provider is enabled and a last location is seeded before the request, so the holder
		// must hold 34.75 at once. The second simulated location reaches it only after the looper
		// is idled.
		call("requestLocationUpdate");
		assertEquals(34.75, heldLocation().getLatitude(), 1e-9);

		Location fresh = new Location("network");
		fresh.setLatitude(34.80);
		fresh.setLongitude(113.70);
		shadowOf(lm).simulateLocation(fresh);
		ShadowLooper.idleMainLooper();
		assertEquals(34.80, heldLocation().getLatitude(), 1e-9);
	}

	@Test
	public void operatorAndNetworkTypeTables() throws Exception {
		// Each row pairs an operator code with its expected name, and null marks codes that have
		// no name, including an unlisted code and the empty string. row[0] is also the assert
		// message, so a failure names the code.
		String[][] operators = { { "46000", "中国移动" }, { "46002", "中国移动" }, { "46001", "中国联通" }, { "46003", "中国电信" },
				{ "46011", null }, { "", null } };
		for (String[] row : operators) {
			shadowOf(phone()).setNetworkOperator(row[0]);
			assertEquals(row[0], row[1], call("getOperatorName"));
		}
		// The index is the TelephonyManager network-type constant, so 0 is UNKNOWN and 3 is UMTS.
		// Type 4 has no name and must give null.
		String[] names = { "UNKNOWN", "GPRS", "EDGE", "UMTS", null, "EVDO_0", "EVDO_A", "1xRTT", "HSDPA", "HSUPA", "HSPA" };
		for (int type = 0; type < names.length; type++) {
			shadowOf(phone()).setNetworkType(type);
			assertEquals("type " + type, names[type], call("getNetworkTypeName"));
		}
		// LTE lies past the end of the table and also gives null.
		shadowOf(phone()).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
		assertNull(call("getNetworkTypeName"));
	}

	@Test
	public void gsmCellInfoGivesTheNetworkCode() throws Exception {
		GsmCellLocation cell = new GsmCellLocation();
		cell.setLacAndCid(371, 9021);
		shadowOf(phone()).setCellLocation(cell);
		// With operator 46001 the expected network code is its last two digits as the int 1. lac
		// and cid come back as set on the GsmCellLocation.
		shadowOf(phone()).setNetworkOperator("46001");
		Map<?, ?> info = (Map<?, ?>) call("getCellLocationInfo");
		assertEquals(1, info.get("mnc"));
		assertEquals(9021, info.get("cid"));
		assertEquals(371, info.get("lac"));
	}
}
