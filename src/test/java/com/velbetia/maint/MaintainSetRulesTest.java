/*
 * Tests MaintainSetModel's rules on plain objects, without building any screen.
 * setMaintainProductNum turns an oil need in litres into counts of large and small containers, and
 * drops any container type that ends up unused. setSetTotalPrice sums price times count over the
 * set's products. The product helper builds each item and adds it to the set's list, which both
 * methods work on. A third test checks the order sortMaintainSet gives to known package names and
 * to an unknown one.
 */
package com.velbetia.maint;

import static org.junit.Assert.assertEquals;

import com.velbetia.model.MaintainSetModel;
import com.velbetia.model.ProductModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The package rules: engine-oil litres to containers, and the package total. */
@RunWith(RobolectricTestRunner.class)
public class MaintainSetRulesTest {

	/**
	 * properties are read as key, value pairs. The product is added to the set before it is
	 * returned, so the caller and the set's list hold the same object.
	 */
	private static ProductModel product(MaintainSetModel set, String name, double price, int num, String... properties) {
		ProductModel p = new ProductModel();
		p.setProductName(name);
		p.setProductPrice(price);
		p.setProductNum(num);
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < properties.length; i += 2) {
			map.put(properties[i], properties[i + 1]);
		}
		p.setProperties(map);
		set.getProductModels().add(p);
		return p;
	}

	@Test
	public void oilLitresBecomeContainersAndTheTotalFollows() {
		// 6 L with 4 L and 1 L cans: one 4 L and two 1 L
		MaintainSetModel set = new MaintainSetModel();
		ProductModel large = product(set, "机油 4L", 300, 6, "容量", "4L");
		ProductModel small = product(set, "机油 1L", 80, 6, "容量", "1L");
		product(set, "机油滤清器", 45, 1);
		// Counts must be set before the total, because the total uses the new counts. 6 L becomes
		// one 4 L can (300) and two 1 L cans (2 × 80 = 160). Adding the filter at 45 gives 505.
		set.setMaintainProductNum();
		set.setSetTotalPrice();
		assertEquals(1, large.getProductNum());
		assertEquals(2, small.getProductNum());
		assertEquals(300 + 160 + 45, set.getSetTotalPrice(), 0.001);
	}

	@Test
	public void oilTotalBelowTheLargeCanLeavesTheOtherProducts() {
		// 3 L with 4 L and 1 L cans: no 4 L, three 1 L; the filter keeps its count
		MaintainSetModel set = new MaintainSetModel();
		product(set, "机油 4L", 300, 3, "容量", "4L");
		ProductModel small = product(set, "机油 1L", 80, 3, "容量", "1L");
		ProductModel filter = product(set, "机油滤清器", 45, 1);
		set.setMaintainProductNum();
		// 3 L is less than one 4 L can, so the 4 L product is removed from the list, leaving two
		// products.
		assertEquals(2, set.getProductModels().size());
		assertEquals(3, small.getProductNum());
		assertEquals(1, filter.getProductNum());
	}

	@Test
	public void packagesSortWithUnknownNamesFirst() {
		java.util.List<MaintainSetModel> sets = new java.util.ArrayList<MaintainSetModel>();
		for (String name : new String[] { "屌丝套餐", "推荐套餐", "节日套餐", "4S店套餐", "高富帅套餐" }) {
			MaintainSetModel s = new MaintainSetModel();
			s.setMaintainSetName(name);
			sets.add(s);
		}
		// 节日套餐, a name outside the known four, is expected first, followed by the known names in
		// their fixed order.
		MaintainSetModel.sortMaintainSet(sets);
		StringBuilder order = new StringBuilder();
		for (MaintainSetModel s : sets) {
			order.append(s.getMaintainSetName()).append(',');
		}
		assertEquals("节日套餐,4S店套餐,推荐套餐,高富帅套餐,屌丝套餐,", order.toString());
	}
}
