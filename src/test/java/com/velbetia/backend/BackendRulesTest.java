package com.velbetia.backend;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velbetia.TestBackend;

import org.junit.Test;

/** Rules the jobs rest on that the backend stand-in computes. */
public class BackendRulesTest {

	private static JsonObject first(String json) {
		return JsonParser.parseString(json).getAsJsonArray().get(0).getAsJsonObject();
	}

	private static String register(String phone) throws Exception {
		return Soap.call("userRegisterd", "userName", phone, "userPassword", "HASH" + phone);
	}

	@Test
	public void loginNeedsTheRegisteredHashAndNamesAreUnique() throws Exception {
		String id = register("13900000001");
		assertEquals("-1", register("13900000001"));
		assertEquals("1", Soap.call("isUserNameExist", "userName", "13900000001"));
		assertEquals(id, first(Soap.call("userLogin", "userName", "13900000001", "userPassword", "HASH13900000001"))
				.get("UserID").getAsString());
		JsonObject wrong = first(Soap.call("userLogin", "userName", "13900000001", "userPassword", "other"));
		assertEquals("-1", wrong.get("UserName").getAsString());
		assertEquals("1", Soap.call("updatePwd", "userName", "13900000001", "userPassword", "NEW"));
		assertEquals(id, first(Soap.call("userLogin", "userName", "13900000001", "userPassword", "NEW"))
				.get("UserID").getAsString());
	}

	@Test
	public void eachUserHasOneDefaultAddress() throws Exception {
		String user = register("13900000002");
		String a = Soap.call("insert_userAddressInfo", "uai_guID", "", "uai_usrID", user, "uai_provinces", "广东省 广州市",
				"uai_address", "天河路1号", "uai_consignee", "张三", "uai_phoneNum", "13900000002", "isDefault", 0);
		String b = Soap.call("insert_userAddressInfo", "uai_guID", "", "uai_usrID", user, "uai_provinces", "北京 北京",
				"uai_address", "长安街2号", "uai_consignee", "李四", "uai_phoneNum", "13900000002", "isDefault", 1);
		assertEquals(0, isDefault(user, 0));
		assertEquals(1, isDefault(user, 1));
		assertEquals("1", Soap.call("update_isDefault", "uai_guID", a, "isDefault", 1));
		assertEquals(1, isDefault(user, 0));
		assertEquals(0, isDefault(user, 1));
		assertEquals("1", Soap.call("delete_userAddressInfo", "uai_guID", a));
		assertEquals(b, TestBackend.addresses(user).get(0).getAsJsonObject().get("id").getAsString());
		assertEquals(1, isDefault(user, 0));
	}

	private static int isDefault(String user, int index) {
		return TestBackend.addresses(user).get(index).getAsJsonObject().get("isDefault").getAsInt();
	}

	@Test
	public void quotationPricesComeFromCategoryAndInsurerRates() throws Exception {
		String user = register("13900000003");
		// 车辆损失险 投保 (2680) with and without 不计免赔 (×0.15), 代缴车船税 (420, fixed); 平安 rate 0.95.
		String id = Soap.call("insert_userInsuranceQuotation", "userId", user, "insureSupplierIds", "2",
				"insureCategoryIds", "4,4,2", "isDeductibles", "0,1,0", "carNumberPlate", "粤A12345", "carModel", "雅阁",
				"carOwner", "王五", "carEngineNum", "E123", "carVIN", "LVS123", "carRecordDate", "2014-05-01",
				"insuredUserName", "王五", "insuredIDCard", "440101198001010011", "insuredPhone", "13900000003");
		JsonObject supplier = first(Soap.call("getQuotationDetailById", "quotationId", id))
				.getAsJsonArray("QuotationsList").get(0).getAsJsonObject()
				.getAsJsonArray("InsureSuppliersList").get(0).getAsJsonObject();
		JsonArray lines = supplier.getAsJsonArray("InsureCategorysList");
		assertEquals("2546.00", lines.get(0).getAsJsonObject().get("PerPremium").getAsString());
		assertEquals("381.90", lines.get(1).getAsJsonObject().get("PerPremium").getAsString());
		assertEquals("420.00", lines.get(2).getAsJsonObject().get("PerPremium").getAsString());
		assertEquals("3347.90", supplier.get("TotalPremium").getAsString());
	}

	@Test
	public void paymentTakesUsedPointsAndConfirmedOrdersAwaitComments() throws Exception {
		String user = register("13900000004");
		String addr = Soap.call("insert_userAddressInfo", "uai_guID", "", "uai_usrID", user, "uai_provinces", "广东省",
				"uai_address", "1号", "uai_consignee", "赵六", "uai_phoneNum", "13900000004", "isDefault", 1);
		Soap.call("insert_ta_usrOrderForm", "uof_usrID", user, "uof_ofno", "2015090810000000001", "uof_rmbPaid", "158.00",
				"uof_actualAmount", "148.00", "addiInfoId", "101,111", "ofg_price", "79.0,45.0", "ofg_buyNum", "1,1",
				"uai_guID", addr, "uri_courierName", "", "uri_postage", "0.00", "usePoints", "10", "coupons_id", "");
		assertEquals(100, TestBackend.user("13900000004").get("points").getAsInt());
		assertEquals("1", Soap.call("update_ta_usrOrderForm", "uof_buyer_id", "", "uof_buyer_email", "",
				"uof_ofno", "2015090810000000001", "uof_trade_no", "", "uof_ofStatu", 9000,
				"uof_ofStatusComment", "订单支付成功", "uof_fromPayment", -1));
		assertEquals(100 - 10 + 148, TestBackend.user("13900000004").get("points").getAsInt());
		assertEquals("0", Soap.call("update_uri_isConfirm", "uof_ofno", "2015090810000000001", "uri_isConfirm", 1,
				"uri_receiveTime", "2015-09-09 10:00:00"));
		TestBackend.ship("2015090810000000001");
		assertEquals("1", Soap.call("update_uri_isConfirm", "uof_ofno", "2015090810000000001", "uri_isConfirm", 1,
				"uri_receiveTime", "2015-09-09 10:00:00"));
		assertEquals(3, TestBackend.order("2015090810000000001").get("state").getAsInt());
	}
}
