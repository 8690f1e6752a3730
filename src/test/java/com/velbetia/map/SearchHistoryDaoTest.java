/*
 * Tests the search-history table of PointModelDao against the database Robolectric provides for
 * each test, opening it before each test and closing it after. Rows are built by one helper that
 * varies only name, address and city. The test checks that complete rows get positive ids and come
 * back in insertion order with their fields intact, that a row missing its address is refused with
 * -1, and that clearing the history restarts the ids at 1.
 */
package com.velbetia.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velbetia.model.PointModel;
import com.velbetia.model.PointModelDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The search history rules of PointModelDao (carnavi.db). */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryDaoTest {
	/**
	 * Opened in setUp and closed in tearDown, so each test works on an open connection.
	 */
	private PointModelDao mDao;

	@Before
	public void setUp() {
		// openDbase returns the DAO itself, which lets construction and opening chain into one
		// assignment.
		mDao = new PointModelDao(RuntimeEnvironment.getApplication()).openDbase();
	}

	@After
	public void tearDown() {
		mDao.closeDbase();
	}

	/**
	 * Every point gets the same fixed coordinates (34.75, 113.66), so only name, address and city
	 * tell rows apart.
	 */
	private static PointModel point(String name, String address, String city) {
		PointModel p = new PointModel();
		p.setPointName(name);
		p.setPointAddress(address);
		p.setPointCity(city);
		p.setPointLat(34.75);
		p.setPointLng(113.66);
		return p;
	}

	@Test
	public void historyKeepsRowsInOrderRejectsIncompleteOnesAndClearsWithFreshIds() {
		assertTrue(mDao.insertHistoryInfo(point("郑州火车站", "二七区二马路82号", "郑州市")) > 0);
		assertTrue(mDao.insertHistoryInfo(point("紫荆山公园", "金水区金水路28号", "郑州市")) > 0);
		// A null address makes the insert fail with -1 instead of a row id, and the row must not
		// appear in the history read below.
		assertEquals(-1, mDao.insertHistoryInfo(point("无地址", null, "郑州市")));

		List<PointModel> all = mDao.getAllSearchHistory();
		assertEquals(2, all.size());
		assertEquals("郑州火车站", all.get(0).getPointName());
		assertEquals("金水区金水路28号", all.get(1).getPointAddress());
		// The longitude has to survive the round trip through the database to within 1e-9.
		assertEquals(113.66, all.get(1).getPointLng(), 1e-9);

		mDao.deleteHistoryInfoes();
		assertTrue(mDao.getAllSearchHistory().isEmpty());
		// After deleteHistoryInfoes the next insert gets id 1, so clearing also resets the id
		// sequence rather than only removing rows.
		assertEquals(1, mDao.insertHistoryInfo(point("二七纪念塔", "二七区二七路1号", "郑州市")));
	}
}
