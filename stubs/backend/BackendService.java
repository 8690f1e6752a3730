// Stand-in for the app's backend web service (not the real service): written from the app's calls;
// every method computes its answer from what was sent, the seed data
// (seed.json) and the state the earlier calls wrote, kept in memory.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

/** The methods of the service stand-in, by name; each answers the text of METHODResult. */
public class BackendService {

	/** Points given on registration (type 2, 活动赠送). */
	static final int REGISTER_POINTS = 100;
	/** Points given to a user registering after an invitation (type 5). */
	static final int REFERRED_REGISTER_POINTS = 50;
	/** Points given to the referrer on the referred user's first paid order (type 1). */
	static final int REFERRER_FIRST_ORDER_POINTS = 50;
	/** Share of a referred user's paid amount given to the referrer as points (type 3). */
	static final double REFERRER_SHARE = 0.1;

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	// ---- state ----

	public static class User {
		public String id, userName, password;
		public String sex = "0", idNumber = "", vin = "", engineNumber = "", numberPlate = "", vehicleModels = "",
				buyYear = "", address = "", icon = "", referenceUserName = "";
		public int points;
	}

	public static class Address {
		public String id, userId, area = "", provinces = "", address = "", zipCode = "", consignee = "", phoneNum = "",
				telephoneNum = "";
		public int isDefault;
	}

	public static class CartRow {
		public String id, userId, addiInfoId;
		public int buyNum;
	}

	public static class OrderItem {
		public String addiInfoId;
		public double price;
		public int buyNum;
		public Comment comment;
	}

	public static class Order {
		public String id, ofno, userId, date, rmbPaidDate = "";
		public int state, fromPayment, usePoints;
		public double rmbPaid, actualAmount, postage, discount = 1;
		public boolean deleted, insurance;
		public Address address;
		public String uriId, courierName = "", courierNum = "", deliveryTime = "", receiveTime = "";
		public int isConfirm;
		public final List<OrderItem> items = new ArrayList<OrderItem>();
		public String quotationId = "", supplierId = "", insuredUserId = "";
	}

	public static class PointsRecord {
		public String id, userId, createTime, remarks;
		public int points, type;
	}

	public static class Comment {
		public String id, userId, addiInfoId, content, createTime;
		public int goods, service, courier;
	}

	public static class QuoteLine {
		public String id, optionId;
		public int deductible;
		public double premium;
	}

	public static class SupplierQuote {
		public String supplierId, state = "2", effectiveDate;
		public final List<QuoteLine> lines = new ArrayList<QuoteLine>();

		public double total() {
			double sum = 0;
			for (QuoteLine l : lines) {
				sum += l.premium;
			}
			return round2(sum);
		}
	}

	public static class Quotation {
		public String id, userId, createTime, insuredUserId, carNumberPlate, carModel, carOwner, carEngineNum, carVIN,
				carRecordDate, insuredUserName, insuredIDCard, insuredPhone;
		public final List<SupplierQuote> suppliers = new ArrayList<SupplierQuote>();
	}

	private final JsonObject mSeed;
	private final Map<String, Function<Map<String, String>, String>> mMethods = new HashMap<String, Function<Map<String, String>, String>>();
	private int mNextId = 1000;

	final List<User> users = new ArrayList<User>();
	final List<Address> addresses = new ArrayList<Address>();
	final List<CartRow> cart = new ArrayList<CartRow>();
	final List<Order> orders = new ArrayList<Order>();
	final List<PointsRecord> points = new ArrayList<PointsRecord>();
	final List<Comment> comments = new ArrayList<Comment>();
	final List<Quotation> quotations = new ArrayList<Quotation>();
	final Map<String, String> smsSent = new HashMap<String, String>();

	public BackendService() {
		mSeed = loadSeed();
		registerAccount();
		registerAddressesAndPoints();
		registerMall();
		registerOrders();
		registerMaintenance();
		registerCarsAndNews();
		registerInsurance();
	}

	private static JsonObject loadSeed() {
		try (InputStream in = BackendService.class.getResourceAsStream("/backend/seed.json")) {
			if (in == null) {
				throw new IllegalStateException("backend/seed.json not on the class path");
			}
			return GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Answers one call; null for an unknown method. */
	public synchronized String call(String method, Map<String, String> params) {
		Function<Map<String, String>, String> m = mMethods.get(method);
		return m == null ? null : m.apply(params);
	}

	// ---- test look-ups ----

	/** See BackendServer.lookup. */
	public synchronized String lookup(String kind, String key) {
		Object found;
		switch (kind) {
		case "order": found = findOrder(key); break;
		case "quotation": found = quotationById(key); break;
		case "sms": found = smsSent.get(key); break;
		default: throw new IllegalArgumentException(kind);
		}
		return GSON.toJson(found);
	}

	synchronized User findUser(String userName) {
		for (User u : users) {
			if (u.userName.equals(userName)) {
				return u;
			}
		}
		return null;
	}

	synchronized Order findOrder(String ofno) {
		for (Order o : orders) {
			if (o.ofno.equals(ofno)) {
				return o;
			}
		}
		return null;
	}

	private List<Address> addressesOf(String userId) {
		List<Address> list = new ArrayList<Address>();
		for (Address a : addresses) {
			if (a.userId.equals(userId)) {
				list.add(a);
			}
		}
		return list;
	}

	/** The back office's shipping step (no app call does it): a paid order moves to 4 (待收货). */
	public synchronized boolean ship(String ofno, String courierName, String courierNum) {
		Order o = findOrder(ofno);
		if (o == null || o.deleted) {
			return false;
		}
		o.state = 4;
		o.courierName = courierName;
		o.courierNum = courierNum;
		o.deliveryTime = now();
		return true;
	}

	/** The insurers' underwriting (no app call does it): each quote of a quotation moves to "3" (核保成功). */
	public synchronized boolean underwrite(String quotationId) {
		Quotation q = quotationById(quotationId);
		if (q == null) {
			return false;
		}
		for (SupplierQuote sq : q.suppliers) {
			sq.state = "3";
		}
		return true;
	}

	// =====================================================================================
	// A. Account
	// =====================================================================================

	private void registerAccount() {
		// userLogin(userName, userPassword = MD5(MD5(plain)), compared verbatim) ->
		// [{UserID, UserName, UserIcon, Sex, Address, BuyYear, EngineNumber, IdNumber, NumberPlate, Points(int), VIN1,
		//   VehicleModels, ReferenceUserName}]; a wrong name or password -> [{"UserID":"-1","UserName":"-1"}].
		mMethods.put("userLogin", p -> {
			User u = findUser(s(p, "userName"));
			if (u == null || !u.password.equals(s(p, "userPassword"))) {
				return arr(o("UserID", "-1", "UserName", "-1"));
			}
			return arr(o("UserID", u.id, "UserName", u.userName, "UserIcon", u.icon, "Sex", u.sex, "Address", u.address,
					"BuyYear", u.buyYear, "EngineNumber", u.engineNumber, "IdNumber", u.idNumber, "NumberPlate",
					u.numberPlate, "Points", u.points, "VIN1", u.vin, "VehicleModels", u.vehicleModels,
					"ReferenceUserName", u.referenceUserName));
		});
		// Sms(mobile, tpl_value "#code#=NNNNNN&#minute#=5") -> 0 (sent); the text is kept per mobile.
		mMethods.put("Sms", p -> {
			smsSent.put(s(p, "mobile"), s(p, "tpl_value"));
			return "0";
		});
		// isUserNameExist(userName) -> 1 exists, 0 not.
		mMethods.put("isUserNameExist", p -> findUser(s(p, "userName")) != null ? "1" : "0");
		// userRegisterd(userName, userPassword[, referenceUserName: set when registering from an invitation, which no
		// app call sends]) -> new user id (>0); -1 name exists.
		mMethods.put("userRegisterd", p -> {
			String name = s(p, "userName");
			if (findUser(name) != null) {
				return "-1";
			}
			User u = new User();
			u.id = nextId();
			u.userName = name;
			u.password = s(p, "userPassword");
			User referrer = findUser(s(p, "referenceUserName"));
			users.add(u);
			addPoints(u, REGISTER_POINTS, 2, "新用户注册赠送");
			if (referrer != null) {
				u.referenceUserName = referrer.userName;
				addPoints(u, REFERRED_REGISTER_POINTS, 5, referrer.userName);
			}
			return u.id;
		});
		// updatePwd(userName, userPassword) -> 1 done, 0 no such user.
		mMethods.put("updatePwd", p -> {
			User u = findUser(s(p, "userName"));
			if (u == null) {
				return "0";
			}
			u.password = s(p, "userPassword");
			return "1";
		});
		// updateUserInfo(userName, sex, idNumber, VIN, engineNumber, numberPlate, vehicleModels, buyYear, address) ->
		// 1 done (read back by userLogin), 0 no such user. Values are stored as sent.
		mMethods.put("updateUserInfo", p -> {
			User u = findUser(s(p, "userName"));
			if (u == null) {
				return "0";
			}
			u.sex = "1".equals(s(p, "sex")) ? "1" : "0";
			u.idNumber = s(p, "idNumber");
			u.vin = s(p, "VIN");
			u.engineNumber = s(p, "engineNumber");
			u.numberPlate = s(p, "numberPlate");
			u.vehicleModels = s(p, "vehicleModels");
			u.buyYear = s(p, "buyYear");
			u.address = s(p, "address");
			return "1";
		});
		// FileUploadImage(bytestr = Base64 JPEG, userId) -> [{"UserIcon": "/upload/usericon/..."}]; "" when nothing
		// readable was sent or the user is unknown.
		mMethods.put("FileUploadImage", p -> {
			User u = userById(s(p, "userId"));
			byte[] bytes = null;
			try {
				bytes = Base64.getMimeDecoder().decode(s(p, "bytestr"));
			} catch (IllegalArgumentException e) {
				bytes = null;
			}
			if (u == null || bytes == null || bytes.length == 0) {
				return arr(o("UserIcon", ""));
			}
			u.icon = "/upload/usericon/" + u.id + "_" + nextId() + ".jpg";
			return arr(o("UserIcon", u.icon));
		});
		// getBeRecommended(userId) -> the users this user referred (registered with them as referrer):
		// [{UserId, UserName, IsActivation (1), IsPayment (0/1), Pio_points (money spent on paid orders), Ct (paid orders)}].
		mMethods.put("getBeRecommended", p -> {
			User me = userById(s(p, "userId"));
			JsonArray list = new JsonArray();
			if (me == null) {
				return list.toString();
			}
			for (User u : users) {
				if (me.userName.equals(u.referenceUserName)) {
					int paid = 0;
					double spent = 0;
					for (Order o : orders) {
						if (o.userId.equals(u.id) && isPaid(o.state)) {
							paid++;
							spent += o.actualAmount;
						}
					}
					list.add(o("UserId", u.id, "UserName", u.userName, "IsActivation", 1, "IsPayment", paid > 0 ? 1 : 0,
							"Pio_points", round2(spent), "Ct", paid));
				}
			}
			return list.toString();
		});
	}

	// =====================================================================================
	// B. Addresses, C. Points
	// =====================================================================================

	private void registerAddressesAndPoints() {
		// getUserAddressInfo(uai_usrID) -> [{Uai_guID, Uai_area, Uai_provinces, Uai_address, Uai_zipCode, Uai_consignee,
		// Uai_phoneNum, Uai_telephoneNum, IsDefault (int)}].
		mMethods.put("getUserAddressInfo", p -> {
			JsonArray list = new JsonArray();
			for (Address a : addressesOf(s(p, "uai_usrID"))) {
				list.add(addressJson(a));
			}
			return list.toString();
		});
		// insert_userAddressInfo(uai_guID empty = new, else edit; uai_usrID, uai_area, uai_provinces, uai_address,
		// uai_zipCode, uai_telephoneNum, uai_consignee, uai_phoneNum, isDefault) -> address id (>0); 0 unknown id/user.
		// A user's first address, or one saved with isDefault 1, becomes the only default.
		mMethods.put("insert_userAddressInfo", p -> {
			String id = s(p, "uai_guID");
			Address a;
			if (id.isEmpty()) {
				if (userById(s(p, "uai_usrID")) == null) {
					return "0";
				}
				a = new Address();
				a.id = nextId();
				a.userId = s(p, "uai_usrID");
				if (addressesOf(a.userId).isEmpty()) {
					a.isDefault = 1;
				}
				addresses.add(a);
			} else {
				a = addressById(id);
				if (a == null) {
					return "0";
				}
			}
			a.area = s(p, "uai_area");
			a.provinces = s(p, "uai_provinces");
			a.address = s(p, "uai_address");
			a.zipCode = s(p, "uai_zipCode");
			a.telephoneNum = s(p, "uai_telephoneNum");
			a.consignee = s(p, "uai_consignee");
			a.phoneNum = s(p, "uai_phoneNum");
			if (i(p, "isDefault", 0) == 1) {
				makeDefault(a);
			}
			return a.id;
		});
		// update_isDefault(uai_guID, isDefault = 1) -> 1 (this address is now its owner's only default), 0 unknown id.
		mMethods.put("update_isDefault", p -> {
			Address a = addressById(s(p, "uai_guID"));
			if (a == null) {
				return "0";
			}
			makeDefault(a);
			return "1";
		});
		// delete_userAddressInfo(uai_guID) -> 1 deleted, 0 unknown id. Deleting the default makes the owner's first
		// remaining address the default.
		mMethods.put("delete_userAddressInfo", p -> {
			Address a = addressById(s(p, "uai_guID"));
			if (a == null) {
				return "0";
			}
			addresses.remove(a);
			List<Address> rest = addressesOf(a.userId);
			if (a.isDefault == 1 && !rest.isEmpty()) {
				makeDefault(rest.get(0));
			}
			return "1";
		});
		// getUserPoints(pageIndex, pageNum, pio_usrID, pio_pointsType (-1 all)) -> newest first
		// [{Pio_guID, UserName, CreateTime "yyyy-MM-dd HH:mm:ss", Pio_points (>0), Pio_pointsType, Pio_pointsRemarks}].
		mMethods.put("getUserPoints", p -> {
			User u = userById(s(p, "pio_usrID"));
			int type = i(p, "pio_pointsType", -1);
			List<PointsRecord> list = new ArrayList<PointsRecord>();
			for (int k = points.size() - 1; k >= 0; k--) {
				PointsRecord r = points.get(k);
				if (u != null && r.userId.equals(u.id) && (type == -1 || r.type == type)) {
					list.add(r);
				}
			}
			JsonArray out = new JsonArray();
			for (PointsRecord r : page(list, p)) {
				out.add(o("Pio_guID", r.id, "UserName", u.userName, "CreateTime", r.createTime, "Pio_points", r.points,
						"Pio_pointsType", r.type, "Pio_pointsRemarks", r.remarks));
			}
			return out.toString();
		});
		// getUserTotalPoints(userId) -> [{"UserTotalPoints": int}] (the same total as userLogin's Points).
		mMethods.put("getUserTotalPoints", p -> {
			User u = userById(s(p, "userId"));
			return arr(o("UserTotalPoints", u == null ? 0 : u.points));
		});
	}

	private JsonObject addressJson(Address a) {
		return o("Uai_guID", a.id, "Uai_area", a.area, "Uai_provinces", a.provinces, "Uai_address", a.address,
				"Uai_zipCode", a.zipCode, "Uai_consignee", a.consignee, "Uai_phoneNum", a.phoneNum, "Uai_telephoneNum",
				a.telephoneNum, "IsDefault", a.isDefault);
	}

	private void makeDefault(Address a) {
		for (Address other : addresses) {
			if (other.userId.equals(a.userId)) {
				other.isDefault = 0;
			}
		}
		a.isDefault = 1;
	}

	private Address addressById(String id) {
		for (Address a : addresses) {
			if (a.id.equals(id)) {
				return a;
			}
		}
		return null;
	}

	private void addPoints(User u, int amount, int type, String remarks) {
		PointsRecord r = new PointsRecord();
		r.id = nextId();
		r.userId = u.id;
		r.points = amount;
		r.type = type;
		r.remarks = remarks;
		r.createTime = now();
		points.add(r);
		u.points += type == 4 ? -amount : amount;
	}

	// =====================================================================================
	// D. Mall, products and comments; E. Cart
	// =====================================================================================

	private void registerMall() {
		// getAutoParts(modelsId) -> [{AutoPartsId, AutoPartsName, ImageSrc}], all part categories.
		mMethods.put("getAutoParts", p -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : seed("partCategories")) {
				JsonObject c = e.getAsJsonObject();
				out.add(o("AutoPartsId", str(c, "id"), "AutoPartsName", str(c, "name"), "ImageSrc", str(c, "image")));
			}
			return out.toString();
		});
		// getAutoPartsInfosList(pageIndex, pageNum, modelsId, autoPartsId, addiInfoName, addiInfoDescription,
		// addiInfoProdKeyw) -> flat rows [{AddiInfoId, AutoPartsId, ImageSrc, AddiInfoName (the name here),
		// ProductOrignPrice, ProductDiscount, PresentPrice}]: the products of the category autoPartsId, or all
		// products when it is empty (the picker); addiInfoName is the category's name, so no filter.
		mMethods.put("getAutoPartsInfosList", p -> {
			String cat = s(p, "autoPartsId");
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonElement e : seed("products")) {
				JsonObject pr = e.getAsJsonObject();
				boolean match = cat.isEmpty() || cat.equals(str(pr, "categoryId"));
				if (match && !str(pr, "categoryId").equals(labourCategoryId())) {
					list.add(pr);
				}
			}
			JsonArray out = new JsonArray();
			for (JsonObject pr : page(list, p)) {
				out.add(o("AddiInfoId", str(pr, "id"), "AutoPartsId", str(pr, "categoryId"), "ImageSrc", str(pr, "images"),
						"AddiInfoName", str(pr, "name"), "ProductOrignPrice", money(num(pr, "origPrice")),
						"ProductDiscount", str(pr, "discount"), "PresentPrice", money(num(pr, "price"))));
			}
			return out.toString();
		});
		// getAutoPartsInfoDts(addiInfoId) -> [{AutoPartsId, ImageSrc, AddiInfoDescription (';' detail image paths),
		// AddiInfoNickname (name), AddiInfoMaterial, AddiInfoName (description), PartsBrandId, PartsBrandName,
		// ProductOrignPrice, ProductDiscount, PresentPrice, ProductOriginPlace, Propertylist [[{Key,Value}],...]}];
		// [] for an unknown id.
		mMethods.put("getAutoPartsInfoDts", p -> {
			JsonObject pr = byId("products", s(p, "addiInfoId"));
			if (pr == null) {
				return "[]";
			}
			return arr(o("AutoPartsId", str(pr, "categoryId"), "ImageSrc", str(pr, "images"),
					"AddiInfoDescription", str(pr, "detailImages"), "AddiInfoNickname", str(pr, "name"),
					"AddiInfoMaterial", str(pr, "material"), "AddiInfoName", str(pr, "desc"), "PartsBrandId",
					str(pr, "brandId"), "PartsBrandName", str(pr, "brandName"), "ProductOrignPrice", num(pr, "origPrice"),
					"ProductDiscount", num(pr, "discount"), "PresentPrice", num(pr, "price"), "ProductOriginPlace",
					str(pr, "place"), "Propertylist", propertyList(pr)));
		});
		// getuserEvaluationInfoList(pageIndex, pageNum, uei_usrID (-1), ofg_ofno (-1), addiInfoId (product id
		// or "@"+shop id), favoComm, inTheComm, badComm (-1 no filter, 0 only that class), argStr) ->
		// [{AllComm, FavoComm, InTheComm, BadComm, Ta_userEvaluationInfoModel:[{UserName, Uei_satiForGoods,
		// Uei_satiForService, Uei_satiForCourier, CreateTime, Uei_evalContent}]}], newest first. Class by the integer
		// average of the three scores: 4-5 好评, 3 中评, 1-2 差评.
		mMethods.put("getuserEvaluationInfoList", p -> {
			String item = s(p, "addiInfoId");
			int all = 0, favo = 0, mid = 0, bad = 0;
			List<Comment> list = new ArrayList<Comment>();
			for (int k = comments.size() - 1; k >= 0; k--) {
				Comment c = comments.get(k);
				if (!c.addiInfoId.equals(item)) {
					continue;
				}
				int cls = commentClass(c);
				all++;
				favo += cls == 0 ? 1 : 0;
				mid += cls == 1 ? 1 : 0;
				bad += cls == 2 ? 1 : 0;
				if ((i(p, "favoComm", -1) == 0 && cls != 0) || (i(p, "inTheComm", -1) == 0 && cls != 1)
						|| (i(p, "badComm", -1) == 0 && cls != 2)) {
					continue;
				}
				list.add(c);
			}
			JsonArray rows = new JsonArray();
			for (Comment c : page(list, p)) {
				User u = userById(c.userId);
				rows.add(o("UserName", u == null ? "" : u.userName, "Uei_satiForGoods", c.goods, "Uei_satiForService",
						c.service, "Uei_satiForCourier", c.courier, "CreateTime", c.createTime, "Uei_evalContent",
						c.content));
			}
			return arr(o("AllComm", all, "FavoComm", favo, "InTheComm", mid, "BadComm", bad,
					"Ta_userEvaluationInfoModel", rows));
		});
		// insert_userEvaluationInfo(uei_guID = -1, uei_usrID, ofg_ofno, addiInfoId, uei_evalContent, uei_forCustomer,
		// uei_satiForGoods, uei_satiForService, uei_satiForCourier) -> comment id (>0); 0 when the order does not hold
		// that item of that user. The order item shows the comment; once every item is commented, 3 -> 5 (已评论).
		mMethods.put("insert_userEvaluationInfo", p -> {
			Order o = findOrder(s(p, "ofg_ofno"));
			String item = s(p, "addiInfoId");
			OrderItem target = null;
			if (o != null && o.userId.equals(s(p, "uei_usrID"))) {
				for (OrderItem it : o.items) {
					if (it.addiInfoId.equals(item)) {
						target = it;
					}
				}
			}
			if (target == null) {
				return "0";
			}
			Comment c = new Comment();
			c.id = nextId();
			c.userId = o.userId;
			c.addiInfoId = target.addiInfoId;
			c.content = s(p, "uei_evalContent");
			c.goods = i(p, "uei_satiForGoods", 0);
			c.service = i(p, "uei_satiForService", 0);
			c.courier = i(p, "uei_satiForCourier", 0);
			c.createTime = now();
			comments.add(c);
			target.comment = c;
			boolean allDone = true;
			for (OrderItem it : o.items) {
				allDone &= it.comment != null;
			}
			if (allDone && o.state == 3) {
				o.state = 5;
			}
			return c.id;
		});
		// getShoppingTrolley(st_usrID) -> [{St_guID, AddiInfoId, AddiInfoNickname, AddiInfoName, St_buyNum,
		// PresentPrice, ImageSrc, IsOnSale, Propertylist}] ("@"+id rows are repair shops).
		mMethods.put("getShoppingTrolley", p -> {
			JsonArray out = new JsonArray();
			for (CartRow r : cart) {
				if (r.userId.equals(s(p, "st_usrID"))) {
					JsonObject row = itemJson(r.addiInfoId);
					row.addProperty("St_guID", r.id);
					row.addProperty("St_buyNum", r.buyNum);
					row.addProperty("PresentPrice", itemPrice(r.addiInfoId));
					row.addProperty("IsOnSale", 1);
					out.add(row);
				}
			}
			return out.toString();
		});
		// insert_ta_shoppingTrolley(st_usrID, addiInfoId, st_buyNum) -> cart row id (≠0); the same item again adds to
		// its row.
		mMethods.put("insert_ta_shoppingTrolley", p -> {
			String item = s(p, "addiInfoId");
			int num = i(p, "st_buyNum", 1);
			for (CartRow r : cart) {
				if (r.userId.equals(s(p, "st_usrID")) && r.addiInfoId.equals(item)) {
					r.buyNum += num;
					return r.id;
				}
			}
			CartRow r = new CartRow();
			r.id = nextId();
			r.userId = s(p, "st_usrID");
			r.addiInfoId = item;
			r.buyNum = num;
			cart.add(r);
			return r.id;
		});
		// update_shoppingTrolley(st_guID, st_buyNum) -> 1 done, 0 unknown row.
		mMethods.put("update_shoppingTrolley", p -> {
			for (CartRow r : cart) {
				if (r.id.equals(s(p, "st_guID"))) {
					r.buyNum = i(p, "st_buyNum", r.buyNum);
					return "1";
				}
			}
			return "0";
		});
		// delete_shoppingTrolley(st_guID = ids joined with ';') -> the number of rows deleted (0 = none).
		mMethods.put("delete_shoppingTrolley", p -> {
			int n = 0;
			for (String id : s(p, "st_guID").split(";")) {
				for (int k = cart.size() - 1; k >= 0; k--) {
					if (cart.get(k).id.equals(id.trim())) {
						cart.remove(k);
						n++;
					}
				}
			}
			return String.valueOf(n);
		});
	}

	/** 0 好评, 1 中评, 2 差评, by the integer average of the three scores. */
	static int commentClass(Comment c) {
		int avg = (c.goods + c.service + c.courier) / 3;
		return avg >= 4 ? 0 : avg == 3 ? 1 : 2;
	}

	private String labourCategoryId() {
		for (JsonElement e : seed("partCategories")) {
			if (str(e.getAsJsonObject(), "name").contains("保养工时费")) {
				return str(e.getAsJsonObject(), "id");
			}
		}
		return "";
	}

	private JsonArray propertyList(JsonObject pr) {
		JsonArray list = new JsonArray();
		if (pr.has("props")) {
			for (JsonElement e : pr.getAsJsonArray("props")) {
				JsonArray kv = e.getAsJsonArray();
				JsonArray one = new JsonArray();
				one.add(o("Key", kv.get(0).getAsString(), "Value", kv.get(1).getAsString()));
				list.add(one);
			}
		}
		return list;
	}

	private double itemPrice(String id) {
		if (id.startsWith("@")) {
			JsonObject shop = byId("shops", id.substring(1));
			return shop == null ? 0 : num(shop, "labour");
		}
		JsonObject pr = byId("products", id);
		return pr == null ? 0 : num(pr, "price");
	}

	/** AddiInfoId, AddiInfoNickname (name), AddiInfoName (description), ImageSrc, Propertylist of a product or shop. */
	private JsonObject itemJson(String id) {
		if (id.startsWith("@")) {
			JsonObject shop = byId("shops", id.substring(1));
			return o("AddiInfoId", id, "AddiInfoNickname", shop == null ? "" : str(shop, "name"), "AddiInfoName",
					shop == null ? "" : str(shop, "address"), "ImageSrc", shop == null ? "" : str(shop, "image"),
					"Propertylist", new JsonArray());
		}
		JsonObject pr = byId("products", id);
		if (pr == null) {
			return o("AddiInfoId", id, "AddiInfoNickname", "", "AddiInfoName", "", "ImageSrc", "", "Propertylist",
					new JsonArray());
		}
		return o("AddiInfoId", id, "AddiInfoNickname", str(pr, "name"), "AddiInfoName", str(pr, "desc"), "ImageSrc",
				str(pr, "images"), "Propertylist", propertyList(pr));
	}

	// =====================================================================================
	// F. Product and maintenance orders (insurance orders in J share the same store)
	// =====================================================================================

	static boolean isPaid(int state) {
		return state == 8000 || state == 9000;
	}

	private void registerOrders() {
		// insert_ta_usrOrderForm(uof_usrID, uof_ofno, uof_rmbPaid, uof_actualAmount, addiInfoId (',' list, shops as
		// "@id"), ofg_price (',' list), ofg_buyNum (',' list), uai_guID, uri_courierName, uri_postage, usePoints,
		// coupons_id) -> order id (>0), state 0 (待付款); the ordered items leave the user's cart. 0 on an unknown
		// address or an order number already used. Points are taken at payment.
		mMethods.put("insert_ta_usrOrderForm", p -> {
			User u = userById(s(p, "uof_usrID"));
			Address a = addressById(s(p, "uai_guID"));
			String ofno = s(p, "uof_ofno");
			String[] ids = s(p, "addiInfoId").split(",");
			String[] prices = s(p, "ofg_price").split(",");
			String[] nums = s(p, "ofg_buyNum").split(",");
			if (a == null || findOrder(ofno) != null) {
				return "0";
			}
			Order o = newOrder(u, ofno, a, p);
			o.courierName = s(p, "uri_courierName");
			for (int k = 0; k < ids.length; k++) {
				OrderItem it = new OrderItem();
				it.addiInfoId = ids[k].trim();
				it.price = parseDouble(prices[k]);
				it.buyNum = (int) parseDouble(nums[k]);
				o.items.add(it);
				for (int c = cart.size() - 1; c >= 0; c--) {
					if (cart.get(c).userId.equals(u.id) && cart.get(c).addiInfoId.equals(it.addiInfoId)) {
						cart.remove(c);
					}
				}
			}
			orders.add(o);
			return o.id;
		});
		// update_ta_usrOrderForm(uof_buyer_id, uof_buyer_email, uof_ofno, uof_trade_no, uof_ofStatu,
		// uof_ofStatusComment, uof_fromPayment) -> 1 done, 0 unknown order. See pay().
		mMethods.put("update_ta_usrOrderForm", this::pay);
		// getUsrOrderFormByUofOfno(uof_ofno) -> [order] with address, logistics and ProductList; [] when unknown or
		// deleted.
		mMethods.put("getUsrOrderFormByUofOfno", p -> {
			Order o = findOrder(s(p, "uof_ofno"));
			if (o == null || o.deleted) {
				return "[]";
			}
			return arr(orderJson(o, true));
		});
		// getUsrOrderFormByClassify(pageIndex, pageNum, uof_usrID, uof_ofStatu (-1 all), flag) -> newest first, not
		// deleted, insurance orders never: flag 1 = maintenance orders (number "BY…"), flag 0 = product orders (the
		// others), any other flag = both. State 0 (待付款) also lists 4000 (payment came back unpaid).
		mMethods.put("getUsrOrderFormByClassify", p -> {
			int state = i(p, "uof_ofStatu", -1);
			int flag = i(p, "flag", -1);
			List<Order> list = new ArrayList<Order>();
			for (int k = orders.size() - 1; k >= 0; k--) {
				Order o = orders.get(k);
				boolean maint = o.ofno.startsWith("BY");
				if (o.deleted || o.insurance || !o.userId.equals(s(p, "uof_usrID")) || (state != -1 && o.state != state
						&& !(state == 0 && o.state == 4000)) || (flag == 1 && !maint) || (flag == 0 && maint)) {
					continue;
				}
				list.add(o);
			}
			JsonArray out = new JsonArray();
			for (Order o : page(list, p)) {
				out.add(orderJson(o, false));
			}
			return out.toString();
		});
		// update_uof_ofStatu(uof_guID, uof_ofStatu, uof_ofStatusComment) -> 1 done, 0 unknown order. The app writes
		// 1 (cancel) and 6 (too many points); a paid order keeps its state.
		mMethods.put("update_uof_ofStatu", p -> {
			Order o = orderById(s(p, "uof_guID"));
			if (o == null || o.deleted || isPaid(o.state)) {
				return "0";
			}
			o.state = i(p, "uof_ofStatu", o.state);
			return "1";
		});
		// delete_usrOrderForm(uof_guID, uof_deleted = -1) -> 1 done (the order leaves every list), 0 unknown order.
		mMethods.put("delete_usrOrderForm", p -> {
			Order o = orderById(s(p, "uof_guID"));
			if (o == null || o.deleted) {
				return "0";
			}
			o.deleted = true;
			return "1";
		});
		// update_uri_isConfirm(uof_ofno, uri_isConfirm = 1, uri_receiveTime) -> 1 done; an order in state 4 (待收货)
		// moves to 3 (待评论). 0 unknown order or not shipped.
		mMethods.put("update_uri_isConfirm", p -> {
			Order o = findOrder(s(p, "uof_ofno"));
			if (o == null || o.deleted || o.state != 4) {
				return "0";
			}
			o.isConfirm = i(p, "uri_isConfirm", 1);
			o.receiveTime = s(p, "uri_receiveTime").isEmpty() ? now() : s(p, "uri_receiveTime");
			o.state = 3;
			return "1";
		});
	}

	private Order newOrder(User u, String ofno, Address a, Map<String, String> p) {
		Order o = new Order();
		o.id = nextId();
		o.uriId = nextId();
		o.ofno = ofno;
		o.userId = u.id;
		o.date = now();
		o.state = 0;
		o.rmbPaid = parseDouble(s(p, "uof_rmbPaid"));
		o.actualAmount = parseDouble(s(p, "uof_actualAmount"));
		o.postage = parseDouble(s(p, "uri_postage"));
		o.usePoints = (int) parseDouble(s(p, "usePoints"));
		Address copy = new Address();
		copy.id = a.id;
		copy.userId = a.userId;
		copy.area = a.area;
		copy.provinces = a.provinces;
		copy.address = a.address;
		copy.zipCode = a.zipCode;
		copy.consignee = a.consignee;
		copy.phoneNum = a.phoneNum;
		copy.telephoneNum = a.telephoneNum;
		o.address = copy;
		return o;
	}

	/**
	 * update_ta_usrOrderForm / update_insuranceOrderForm: writes the payment result. Moving an unpaid order to a paid
	 * state (8000/9000) takes its Use_points from the buyer (a type 4 record, remark = order number), gives the
	 * buyer one point per yuan paid in money (type 0), and gives a referrer 50 points on the first paid order
	 * (type 1) and a tenth of the money as points (type 3). 1 done, 0 unknown order.
	 */
	private String pay(Map<String, String> p) {
		Order o = findOrder(s(p, "uof_ofno"));
		if (o == null || o.deleted) {
			return "0";
		}
		int newState = i(p, "uof_ofStatu", o.state);
		boolean becomesPaid = !isPaid(o.state) && isPaid(newState);
		o.state = newState;
		o.fromPayment = i(p, "uof_fromPayment", o.fromPayment);
		if (becomesPaid) {
			o.rmbPaidDate = now();
			User u = userById(o.userId);
			boolean firstPaid = true;
			for (Order other : orders) {
				if (other != o && other.userId.equals(o.userId) && isPaid(other.state)) {
					firstPaid = false;
				}
			}
			if (o.usePoints > 0) {
				addPoints(u, Math.min(o.usePoints, u.points), 4, o.ofno);
			}
			int earned = (int) Math.floor(o.actualAmount);
			if (earned > 0) {
				addPoints(u, earned, 0, o.ofno);
			}
			User referrer = findUser(u.referenceUserName);
			if (referrer != null) {
				if (firstPaid) {
					addPoints(referrer, REFERRER_FIRST_ORDER_POINTS, 1, u.userName);
				}
				int share = (int) Math.floor(o.actualAmount * REFERRER_SHARE);
				if (share > 0) {
					addPoints(referrer, share, 3, o.ofno);
				}
			}
		}
		return "1";
	}

	private Order orderById(String id) {
		for (Order o : orders) {
			if (o.id.equals(id)) {
				return o;
			}
		}
		return null;
	}

	private JsonObject orderJson(Order o, boolean detail) {
		JsonObject j = o("Uof_guID", o.id, "Uof_ofno", o.ofno, "Uof_ofdate", o.date, "Uof_ofStatu", o.state,
				"Uof_rmbPaid", o.rmbPaid, "Uof_actualAmount", o.actualAmount, "Uof_rmbPaidDate", o.rmbPaidDate,
				"Uof_fromPayment", o.fromPayment, "Uof_discount", o.discount);
		if (detail) {
			addLogisticsAndAddress(j, o);
		}
		JsonArray items = new JsonArray();
		for (OrderItem it : o.items) {
			JsonObject row = itemJson(it.addiInfoId);
			row.addProperty("Ofg_buyNum", it.buyNum);
			row.addProperty("Ofg_price", it.price);
			Comment c = it.comment;
			row.addProperty("Uei_evalContent", c == null ? "" : c.content);
			row.addProperty("Uei_satiForGoods", c == null ? 0 : c.goods);
			row.addProperty("Uei_satiForService", c == null ? 0 : c.service);
			row.addProperty("Uei_satiForCourier", c == null ? 0 : c.courier);
			row.addProperty("CreateTime", c == null ? "" : c.createTime);
			items.add(row);
		}
		j.add("ProductList", items);
		return j;
	}

	private void addLogisticsAndAddress(JsonObject j, Order o) {
		j.addProperty("Uri_postage", o.postage);
		j.addProperty("Use_points", o.usePoints);
		j.addProperty("Uri_guID", o.uriId);
		j.addProperty("Uri_courierNum", o.courierNum);
		j.addProperty("Uri_courierName", o.courierName);
		j.addProperty("Uri_deliveryTime", o.deliveryTime);
		j.addProperty("Uri_receiveTime", o.receiveTime);
		j.addProperty("Uri_isConfirm", o.isConfirm);
		JsonObject a = addressJson(o.address);
		for (String k : a.keySet()) {
			if (k.startsWith("Uai_")) {
				j.add(k, a.get(k));
			}
		}
	}

	// =====================================================================================
	// G. Car maintenance
	// =====================================================================================

	/** The mileages of the schedule table: 5000 to 120000 km in steps of 5000. */
	static final int MILEAGE_STEP = 5000, MILEAGE_MAX = 120000;

	/** MainType of a schedule part at a mileage: 2 replace (tick), 1 inspect (cross), 0 nothing. */
	static int mainType(JsonObject part, int mileage) {
		int replace = part.get("replaceEvery").getAsInt();
		int inspect = part.has("inspectEvery") ? part.get("inspectEvery").getAsInt() : 0;
		if (replace > 0 && mileage % replace == 0) {
			return 2;
		}
		return inspect > 0 && mileage % inspect == 0 ? 1 : 0;
	}

	private void registerMaintenance() {
		// getMaintenanceOne(mileageNum "": the whole table) -> flat rows grouped by mileage, every part at every
		// mileage in the same order: [{MileageId, MileageNum, AutoPartsId, AutoPartsName, MainUseLevel, MainAccePrice,
		// MainWorkHours, MainLevel, MainType (0 nothing, 1 inspect, 2 replace), Remarks}].
		mMethods.put("getMaintenanceOne", p -> {
			JsonArray out = new JsonArray();
			for (int m = MILEAGE_STEP; m <= MILEAGE_MAX; m += MILEAGE_STEP) {
				for (JsonElement e : seed("schedule")) {
					JsonObject part = e.getAsJsonObject();
					out.add(o("MileageId", String.valueOf(m / MILEAGE_STEP), "MileageNum", String.valueOf(m),
							"AutoPartsId", str(part, "partId"), "AutoPartsName", str(part, "name"), "MainUseLevel",
							str(part, "useLevel"), "MainAccePrice", str(part, "accePrice"), "MainWorkHours",
							str(part, "workHours"), "MainLevel", str(part, "level"), "MainType",
							String.valueOf(mainType(part, m)), "Remarks", str(part, "remarks")));
				}
			}
			return out.toString();
		});
		// getCarPackage(pageIndex, pageNum, modelsId, mileageNum, packageId) -> [{ResultCode:200, MaintainSetList:[{
		// PackageId, PackageName, PackageDescription, PackageContentList:[{AddiInfoId, AddiInfoName (description),
		// AutoPartsName (name), ImageSrc, PresentPrice, MainUseLevel (int quantity), PropertyList1:[{PropertyName,
		// PropertyValue}] (only the container size the app parses, e.g. "4L"; empty for items without one)}]}]}].
		// The mileage is rounded up to the schedule's next step; the parts due for replacement there come from each
		// package's own product for that part, plus the package's labour item. Packages listing models apply to those
		// models only.
		mMethods.put("getCarPackage", p -> {
			int mileage = i(p, "mileageNum", 0);
			int step = Math.max(MILEAGE_STEP, Math.min(MILEAGE_MAX,
					(mileage + MILEAGE_STEP - 1) / MILEAGE_STEP * MILEAGE_STEP));
			String model = s(p, "modelsId");
			List<JsonObject> sets = new ArrayList<JsonObject>();
			for (JsonElement e : seed("packages")) {
				JsonObject pk = e.getAsJsonObject();
				JsonArray models = pk.getAsJsonArray("models");
				if (!model.isEmpty() && models.size() > 0 && !models.contains(new com.google.gson.JsonPrimitive(model))) {
					continue;
				}
				JsonArray content = new JsonArray();
				JsonObject parts = pk.getAsJsonObject("parts");
				for (JsonElement se : seed("schedule")) {
					JsonObject part = se.getAsJsonObject();
					if (mainType(part, step) == 2 && parts.has(str(part, "partId"))) {
						content.add(packageItem(parts.get(str(part, "partId")).getAsString(), part.get("qty").getAsInt()));
					}
				}
				content.add(packageItem(str(pk, "labour"), 1));
				sets.add(o("PackageId", str(pk, "id"), "PackageName", str(pk, "name"), "PackageDescription",
						str(pk, "description"), "PackageContentList", content));
			}
			JsonArray list = new JsonArray();
			for (JsonObject set : page(sets, p)) {
				list.add(set);
			}
			return arr(o("ResultCode", 200, "MaintainSetList", list));
		});
		// getRepairFactory(pageIndex, pageNum) -> [{RepaFactId (the bare id: the app adds the "@"), ImageSrc, RepaFactName,
		// Address, MaintenancePrice}].
		mMethods.put("getRepairFactory", p -> {
			List<JsonObject> shops = new ArrayList<JsonObject>();
			for (JsonElement e : seed("shops")) {
				shops.add(e.getAsJsonObject());
			}
			JsonArray out = new JsonArray();
			for (JsonObject sh : page(shops, p)) {
				out.add(o("RepaFactId", str(sh, "id"), "ImageSrc", str(sh, "image"), "RepaFactName",
						str(sh, "name"), "Address", str(sh, "address"), "MaintenancePrice", str(sh, "labour")));
			}
			return out.toString();
		});
		// getRepairFactoryDts(repaFactId without '@') -> [{RepaFactId, RepaFactName, ImageSrc, Address, ContactPerson,
		// Longitude, Latitude, FixedLine, MobilePhone, MicroSignal, Mailbox, Operator1, TransactTime,
		// MaintenancePrice}] (all strings); [] for an unknown id.
		mMethods.put("getRepairFactoryDts", p -> {
			JsonObject sh = byId("shops", s(p, "repaFactId"));
			if (sh == null) {
				return "[]";
			}
			return arr(o("RepaFactId", str(sh, "id"), "RepaFactName", str(sh, "name"), "ImageSrc", str(sh, "image"),
					"Address", str(sh, "address"), "ContactPerson", str(sh, "contact"), "Longitude", str(sh, "lng"),
					"Latitude", str(sh, "lat"), "FixedLine", str(sh, "fixedLine"), "MobilePhone", str(sh, "mobile"),
					"MicroSignal", str(sh, "wechat"), "Mailbox", str(sh, "mail"), "Operator1", str(sh, "operator"),
					"TransactTime", str(sh, "hours"), "MaintenancePrice", str(sh, "labour")));
		});
	}

	private JsonObject packageItem(String productId, int qty) {
		JsonObject pr = byId("products", productId);
		JsonArray props = new JsonArray();
		if (pr.has("props")) {
			for (JsonElement e : pr.getAsJsonArray("props")) {
				JsonArray kv = e.getAsJsonArray();
				if (kv.get(1).getAsString().matches("\\d+L")) {// the container size in whole litres
					props.add(o("PropertyName", kv.get(0).getAsString(), "PropertyValue", kv.get(1).getAsString()));
				}
			}
		}
		return o("AddiInfoId", str(pr, "id"), "AddiInfoName", str(pr, "desc"), "AutoPartsName", str(pr, "name"),
				"ImageSrc", str(pr, "images"), "PresentPrice", num(pr, "price"), "MainUseLevel", qty, "PropertyList1",
				props);
	}

	// =====================================================================================
	// H. Car model picker, I. News
	// =====================================================================================

	private void registerCarsAndNews() {
		// getBrand(str) -> [{BrandId, BrandFirstLeter, BrandName, ImageSrc}].
		mMethods.put("getBrand", p -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : seed("brands")) {
				JsonObject b = e.getAsJsonObject();
				out.add(o("BrandId", str(b, "id"), "BrandFirstLeter", str(b, "letter"), "BrandName", str(b, "name"),
						"ImageSrc", str(b, "logo")));
			}
			return out.toString();
		});
		// getSeries(brandId) -> [{BrandId, SeriesId, MODEL_NAME1}] of that brand.
		mMethods.put("getSeries", p -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : seed("series")) {
				JsonObject sr = e.getAsJsonObject();
				if (str(sr, "brandId").equals(s(p, "brandId"))) {
					out.add(o("BrandId", str(sr, "brandId"), "SeriesId", str(sr, "id"), "MODEL_NAME1", str(sr, "name")));
				}
			}
			return out.toString();
		});
		// getModels(seriesId) -> [{ModelsId, TYPE_SERIES1, TYPE_NAME1, COUNTRY1, TECHNOLOGY1, VEHICLE_CLASS1,
		// ENGINE_CAPACITY1, TRANSMISSION1}] of that series.
		mMethods.put("getModels", p -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : seed("models")) {
				JsonObject m = e.getAsJsonObject();
				if (str(m, "seriesId").equals(s(p, "seriesId"))) {
					out.add(o("ModelsId", str(m, "id"), "TYPE_SERIES1", str(m, "year"), "TYPE_NAME1", str(m, "name"),
							"COUNTRY1", str(m, "country"), "TECHNOLOGY1", str(m, "technology"), "VEHICLE_CLASS1",
							str(m, "vehicleClass"), "ENGINE_CAPACITY1", str(m, "engine"), "TRANSMISSION1",
							str(m, "transmission")));
				}
			}
			return out.toString();
		});
		// getcompArticlesList(pageIndex, pageNum, classifyID (-1), classifyName, argStr) -> newest first
		// [{CompID, ClassifyID, CompName, CompNameLt, PictureRoute, CompTime "yyyy-MM-dd HH:mm:ss"}]: the articles
		// of the category with that name; a name no category has lists every article.
		mMethods.put("getcompArticlesList", p -> {
			String only = null;
			for (JsonElement e : seed("newsCategories")) {
				JsonObject c = e.getAsJsonObject();
				if (s(p, "classifyName").equals(str(c, "name"))) {
					only = str(c, "id");
				}
			}
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonElement e : seed("articles")) {
				JsonObject a = e.getAsJsonObject();
				if (only == null || only.equals(str(a, "classifyId"))) {
					list.add(a);
				}
			}
			list.sort((x, y) -> str(y, "time").compareTo(str(x, "time")));
			JsonArray out = new JsonArray();
			for (JsonObject a : page(list, p)) {
				out.add(o("CompID", str(a, "id"), "ClassifyID", str(a, "classifyId"), "CompName", str(a, "title"),
						"CompNameLt", str(a, "subtitle"), "PictureRoute", str(a, "picture"), "CompTime", str(a, "time")));
			}
			return out.toString();
		});
		// getcompArticlesDts(compID, classifyID) -> [{CompName, CompLise (source), CompTime, CompText (HTML),
		// VisitedNum}]; each read counts one visit. [] for an unknown id.
		mMethods.put("getcompArticlesDts", p -> {
			JsonObject a = byId("articles", s(p, "compID"));
			if (a == null) {
				return "[]";
			}
			int visits = a.get("visits").getAsInt() + 1;
			a.addProperty("visits", visits);
			return arr(o("CompName", str(a, "title"), "CompLise", str(a, "source"), "CompTime", str(a, "time"),
					"CompText", str(a, "html"), "VisitedNum", String.valueOf(visits)));
		});
	}

	// =====================================================================================
	// J. Car insurance
	// =====================================================================================

	private void registerInsurance() {
		// getInsureCategory(insureCategoryId "") -> [{ResultCode:200, InsureCategoryList:[{FirstCategory,
		// SecondCategoryList:[{SecondCategoryName, SecondCategoryDataList:[{SecondCategoryDataId,
		// SecondCategoryDataValue, IsDeductibleDisplay}]}]}]}].
		mMethods.put("getInsureCategory", p -> {
			JsonArray firsts = new JsonArray();
			for (JsonElement e : seed("insureCategories")) {
				JsonObject first = e.getAsJsonObject();
				JsonArray seconds = new JsonArray();
				for (JsonElement se : first.getAsJsonArray("seconds")) {
					JsonObject second = se.getAsJsonObject();
					JsonArray data = new JsonArray();
					for (JsonElement oe : second.getAsJsonArray("options")) {
						JsonObject opt = oe.getAsJsonObject();
						data.add(o("SecondCategoryDataId", str(opt, "id"), "SecondCategoryDataValue", str(opt, "value"),
								"IsDeductibleDisplay", second.get("deductible").getAsInt()));
					}
					seconds.add(o("SecondCategoryName", str(second, "name"), "SecondCategoryDataList", data));
				}
				firsts.add(o("FirstCategory", str(first, "first"), "SecondCategoryList", seconds));
			}
			return arr(o("ResultCode", 200, "InsureCategoryList", firsts));
		});
		// getCarInsureSupplier(pageIndex, pageNum, insureSupplierId "") -> [{ResultCode:200,
		// InsureSuppliersList:[{InsureSupplierId, SupplierIconUrl, SupplierName, SupplierProvince}]}], all insurers.
		mMethods.put("getCarInsureSupplier", p -> {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonElement e : seed("insurers")) {
				list.add(e.getAsJsonObject());
			}
			JsonArray out = new JsonArray();
			for (JsonObject ins : page(list, p)) {
				out.add(o("InsureSupplierId", str(ins, "id"), "SupplierIconUrl", str(ins, "icon"), "SupplierName",
						str(ins, "name"), "SupplierProvince", str(ins, "province")));
			}
			return arr(o("ResultCode", 200, "InsureSuppliersList", out));
		});
		mMethods.put("insert_userInsuranceQuotation", this::insertQuotation);
		// getUserInsureQuotations(userId, pageIndex, pageNum) -> newest first [{ResultCode:200, QuotationsList:[{
		// QuotationId, InsuredUserName, CarNumberPlate, QuotationCreateTime, InsureSuppliersList:[{InsureSupplierId,
		// SupplierName, TotalPremium, QuotationState}]}]}]; ResultCode 0 when the user has no quotation at all.
		mMethods.put("getUserInsureQuotations", p -> {
			List<Quotation> list = new ArrayList<Quotation>();
			for (int k = quotations.size() - 1; k >= 0; k--) {
				if (quotations.get(k).userId.equals(s(p, "userId"))) {
					list.add(quotations.get(k));
				}
			}
			if (list.isEmpty()) {
				return arr(o("ResultCode", 0, "QuotationsList", new JsonArray()));
			}
			JsonArray out = new JsonArray();
			for (Quotation q : page(list, p)) {
				JsonArray sups = new JsonArray();
				for (SupplierQuote sq : q.suppliers) {
					JsonObject ins = byId("insurers", sq.supplierId);
					sups.add(o("InsureSupplierId", sq.supplierId, "SupplierName", str(ins, "name"), "TotalPremium",
							money(sq.total()), "QuotationState", sq.state));
				}
				out.add(o("QuotationId", q.id, "InsuredUserName", q.insuredUserName, "CarNumberPlate", q.carNumberPlate,
						"QuotationCreateTime", q.createTime, "InsureSuppliersList", sups));
			}
			return arr(o("ResultCode", 200, "QuotationsList", out));
		});
		// getQuotationDetailById(quotationId) -> [{ResultCode:200, QuotationsList:[{QuotationId, InsuredUserId,
		// CarNumberPlate, InsuredUserName, QuotationCreateTime, IsQuotationComplete "1", InsureSuppliersList:[{
		// InsureSupplierId, SupplierName, SupplierIconUrl, TotalPremium, QuotationEffectiveDate, QuotationState,
		// FailureReason, BusiRiskDisc, PayHighRiskDisc, TxwyExclDisc, InsureCategorysList:[{InsureCategoryQuotationId,
		// InsureCategoryId, FirstCategory, SecondCategory, SecondCategoryData ("1.0" = 投保), PerPremium,
		// IsDeductible}]}]}]}] (numbers as plain strings); ResultCode 0 for an unknown id.
		mMethods.put("getQuotationDetailById", p -> {
			Quotation q = quotationById(s(p, "quotationId"));
			if (q == null) {
				return arr(o("ResultCode", 0, "QuotationsList", new JsonArray()));
			}
			JsonArray sups = new JsonArray();
			for (SupplierQuote sq : q.suppliers) {
				JsonObject ins = byId("insurers", sq.supplierId);
				JsonArray lines = new JsonArray();
				for (QuoteLine l : sq.lines) {
					JsonObject[] opt = option(l.optionId);
					String value = str(opt[2], "value");
					lines.add(o("InsureCategoryQuotationId", l.id, "InsureCategoryId", l.optionId, "FirstCategory",
							str(opt[0], "first"), "SecondCategory", lineName(opt, l.deductible), "SecondCategoryData",
							"投保".equals(value) ? "1.0" : value, "PerPremium", money(l.premium), "IsDeductible",
							String.valueOf(l.deductible)));
				}
				sups.add(o("InsureSupplierId", sq.supplierId, "SupplierName", str(ins, "name"), "SupplierIconUrl",
						str(ins, "icon"), "TotalPremium", money(sq.total()), "QuotationEffectiveDate", sq.effectiveDate,
						"QuotationState", sq.state, "FailureReason", "", "BusiRiskDisc", str(ins, "busiDisc"),
						"PayHighRiskDisc", str(ins, "payHighDisc"), "TxwyExclDisc", "", "InsureCategorysList", lines));
			}
			JsonArray list = new JsonArray();
			list.add(o("QuotationId", q.id, "InsuredUserId", q.insuredUserId, "CarNumberPlate", q.carNumberPlate,
					"InsuredUserName", q.insuredUserName, "QuotationCreateTime", q.createTime, "IsQuotationComplete", "1",
					"InsureSuppliersList", sups));
			return arr(o("ResultCode", 200, "QuotationsList", list));
		});
		// getUserInsuranceInfo(quotationId, insureSupplierId) -> [{ResultCode:200, Result:[{CarNumberPlate,
		// CarVehicleModel, CarOwnerName, CarEngineNumber, CarVINNumber, CarRecordDate, InsuredUserIdCard,
		// InsuredUserPhone, InsuredUserName, InsuranceInfo:[{InsureCategoryName, PerCoverage, PerPremium}]}]}]
		// (the car tax line's name holds 车船税); ResultCode 0 when that insurer is not in that quotation.
		mMethods.put("getUserInsuranceInfo", p -> {
			Quotation q = quotationById(s(p, "quotationId"));
			SupplierQuote sq = q == null ? null : supplierQuote(q, s(p, "insureSupplierId"));
			if (sq == null) {
				return arr(o("ResultCode", 0, "Result", new JsonArray()));
			}
			JsonArray info = new JsonArray();
			for (QuoteLine l : sq.lines) {
				JsonObject[] opt = option(l.optionId);
				info.add(o("InsureCategoryName", lineName(opt, l.deductible), "PerCoverage", str(opt[2], "value"),
						"PerPremium", l.premium));
			}
			JsonArray result = new JsonArray();
			result.add(o("CarNumberPlate", q.carNumberPlate, "CarVehicleModel", q.carModel, "CarOwnerName", q.carOwner,
					"CarEngineNumber", q.carEngineNum, "CarVINNumber", q.carVIN, "CarRecordDate", q.carRecordDate,
					"InsuredUserIdCard", q.insuredIDCard, "InsuredUserPhone", q.insuredPhone, "InsuredUserName",
					q.insuredUserName, "InsuranceInfo", info));
			return arr(o("ResultCode", 200, "Result", result));
		});
		// insertInsuranceOrderForm(createPers = user id, uof_ofno "BX…", quotationId, insureSupplierId, insuredUserId,
		// uof_rmbPaid, uof_discount, uof_actualAmount, uai_guID, uri_postage, usePoints, coupons_id) -> order id (>0),
		// state 0; that insurer's quote moves to "4" (订单已提交). 0 on an unknown address, quotation or insurer or a
		// used order number.
		mMethods.put("insertInsuranceOrderForm", p -> {
			User u = userById(s(p, "createPers"));
			Address a = addressById(s(p, "uai_guID"));
			Quotation q = quotationById(s(p, "quotationId"));
			SupplierQuote sq = q == null ? null : supplierQuote(q, s(p, "insureSupplierId"));
			String ofno = s(p, "uof_ofno");
			if (a == null || sq == null || findOrder(ofno) != null) {
				return "0";
			}
			Order o = newOrder(u, ofno, a, p);
			o.insurance = true;
			o.discount = parseDouble(s(p, "uof_discount"));
			o.quotationId = q.id;
			o.supplierId = sq.supplierId;
			o.insuredUserId = s(p, "insuredUserId").isEmpty() ? q.insuredUserId : s(p, "insuredUserId");
			sq.state = "4";
			orders.add(o);
			return o.id;
		});
		// update_insuranceOrderForm: the same keys and rule as update_ta_usrOrderForm.
		mMethods.put("update_insuranceOrderForm", this::pay);
		// getInsuranceOrderForm(pageIndex, pageNum, uof_usrID, uof_ofStatu (-1 all)) -> newest first
		// [{ResultCode:200, InsureOrders:[{Uof_guID, Uof_ofno, Uof_ofdate, Uof_ofStatu, Uof_rmbPaid, Uof_discount,
		// Uof_actualAmount, Uof_rmbPaidDate, Uof_fromPayment, InsureSupplierId, SupplierName, SupplierIconUrl,
		// QuotationId, InsuredUserId, InsuredUserName, CarNumberPlate}]}].
		mMethods.put("getInsuranceOrderForm", p -> {
			int state = i(p, "uof_ofStatu", -1);
			List<Order> list = new ArrayList<Order>();
			for (int k = orders.size() - 1; k >= 0; k--) {
				Order o = orders.get(k);
				if (o.insurance && !o.deleted && o.userId.equals(s(p, "uof_usrID")) && (state == -1 || o.state == state)) {
					list.add(o);
				}
			}
			JsonArray out = new JsonArray();
			for (Order o : page(list, p)) {
				out.add(insuranceOrderJson(o));
			}
			return arr(o("ResultCode", 200, "InsureOrders", out));
		});
		// getUsrInsureOrderById(uof_ofno) -> [{the getInsuranceOrderForm fields, Use_points, Uri_postage, Uri_*, Uai_*,
		// SupplierProvince}] (no ResultCode); [{"Uof_guID":""}] when unknown.
		mMethods.put("getUsrInsureOrderById", p -> {
			Order o = findOrder(s(p, "uof_ofno"));
			if (o == null || o.deleted || !o.insurance) {
				return arr(o("Uof_guID", ""));
			}
			JsonObject j = insuranceOrderJson(o);
			addLogisticsAndAddress(j, o);
			j.addProperty("SupplierProvince", str(byId("insurers", o.supplierId), "province"));
			return arr(j);
		});
	}

	/**
	 * insert_userInsuranceQuotation — the quote request of CarInsurePersonalInfoActivity. Contract:
	 * <ul>
	 * <li>Sends: userId; insureSupplierIds (',' list of InsureSupplierId from getCarInsureSupplier);
	 * insureCategoryIds (',' list of SecondCategoryDataId from getInsureCategory) and isDeductibles (',' list of 0/1,
	 * one per id, as CarInsureCategoryActivity passes them on); carNumberPlate, carModel, carOwner, carEngineNum,
	 * carVIN, carRecordDate (yyyy-MM-dd), insuredUserName, insuredIDCard, insuredPhone (all String).</li>
	 * <li>Answers: the new quotation id (&gt;0) on success; 0 when the user, an insurer or a category id is unknown,
	 * the two lists differ in length or nothing is chosen; -1 when a car or insured field is empty.</li>
	 * <li>Effect: one quote per chosen insurer (state "2" 估价成功), each line's PerPremium = the option's premium ×
	 * the insurer's rate (a deductible line: × the category's deductibleRate too), the car tax line (代缴车船税) at
	 * its fixed amount; getUserInsureQuotations, getQuotationDetailById and getUserInsuranceInfo return it.</li>
	 * </ul>
	 */
	private String insertQuotation(Map<String, String> p) {
		User u = userById(s(p, "userId"));
		String[] sups = s(p, "insureSupplierIds").split(",");
		String[] cats = s(p, "insureCategoryIds").split(",");
		String[] deds = s(p, "isDeductibles").split(",");
		if (u == null || s(p, "insureSupplierIds").isEmpty() || s(p, "insureCategoryIds").isEmpty()
				|| cats.length != deds.length) {
			return "0";
		}
		for (String key : new String[] {"carNumberPlate", "carModel", "carOwner", "carEngineNum", "carVIN",
				"insuredUserName", "insuredIDCard", "insuredPhone"}) {
			if (s(p, key).isEmpty()) {
				return "-1";
			}
		}
		for (String c : cats) {
			if (option(c.trim()) == null) {
				return "0";
			}
		}
		for (String sid : sups) {
			if (byId("insurers", sid.trim()) == null) {
				return "0";
			}
		}
		Quotation q = new Quotation();
		q.id = nextId();
		q.userId = u.id;
		q.insuredUserId = nextId();
		q.createTime = now();
		q.carNumberPlate = s(p, "carNumberPlate");
		q.carModel = s(p, "carModel");
		q.carOwner = s(p, "carOwner");
		q.carEngineNum = s(p, "carEngineNum");
		q.carVIN = s(p, "carVIN");
		q.carRecordDate = s(p, "carRecordDate");
		q.insuredUserName = s(p, "insuredUserName");
		q.insuredIDCard = s(p, "insuredIDCard");
		q.insuredPhone = s(p, "insuredPhone");
		String tomorrow = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
				.format(new Date(System.currentTimeMillis() + 24L * 3600 * 1000));
		for (String sid : sups) {
			JsonObject ins = byId("insurers", sid.trim());
			SupplierQuote sq = new SupplierQuote();
			sq.supplierId = str(ins, "id");
			sq.effectiveDate = tomorrow;
			for (int k = 0; k < cats.length; k++) {
				QuoteLine l = new QuoteLine();
				l.id = nextId();
				l.optionId = cats[k].trim();
				l.deductible = "1".equals(deds[k].trim()) ? 1 : 0;
				l.premium = premium(option(l.optionId), l.deductible, ins.get("rate").getAsDouble());
				sq.lines.add(l);
			}
			q.suppliers.add(sq);
		}
		quotations.add(q);
		return q.id;
	}

	/** A line's premium: option premium × insurer rate (× deductibleRate for 不计免赔); the car tax is fixed. */
	static double premium(JsonObject[] opt, int deductible, double insurerRate) {
		double base = opt[2].get("premium").getAsDouble();
		if (str(opt[1], "name").contains("车船税")) {
			return round2(base);
		}
		double rate = deductible == 1 ? opt[1].get("deductibleRate").getAsDouble() : 1;
		return round2(base * rate * insurerRate);
	}

	private static String lineName(JsonObject[] opt, int deductible) {
		return deductible == 1 ? "不计免赔(" + str(opt[1], "name") + ")" : str(opt[1], "name");
	}

	/** {first category, second category, option} of an option id, or null. */
	JsonObject[] option(String optionId) {
		for (JsonElement e : seed("insureCategories")) {
			for (JsonElement se : e.getAsJsonObject().getAsJsonArray("seconds")) {
				for (JsonElement oe : se.getAsJsonObject().getAsJsonArray("options")) {
					if (str(oe.getAsJsonObject(), "id").equals(optionId)) {
						return new JsonObject[] {e.getAsJsonObject(), se.getAsJsonObject(), oe.getAsJsonObject()};
					}
				}
			}
		}
		return null;
	}

	synchronized Quotation quotationById(String id) {
		for (Quotation q : quotations) {
			if (q.id.equals(id)) {
				return q;
			}
		}
		return null;
	}

	private static SupplierQuote supplierQuote(Quotation q, String supplierId) {
		for (SupplierQuote sq : q.suppliers) {
			if (sq.supplierId.equals(supplierId)) {
				return sq;
			}
		}
		return null;
	}

	private JsonObject insuranceOrderJson(Order o) {
		Quotation q = quotationById(o.quotationId);
		JsonObject ins = byId("insurers", o.supplierId);
		return o("Uof_guID", o.id, "Uof_ofno", o.ofno, "Uof_ofdate", o.date, "Uof_ofStatu", o.state, "Uof_rmbPaid",
				o.rmbPaid, "Uof_discount", o.discount, "Uof_actualAmount", o.actualAmount, "Uof_rmbPaidDate",
				o.rmbPaidDate, "Uof_fromPayment", o.fromPayment, "InsureSupplierId", o.supplierId, "SupplierName",
				str(ins, "name"), "SupplierIconUrl", str(ins, "icon"), "QuotationId", o.quotationId, "InsuredUserId",
				o.insuredUserId, "InsuredUserName", q == null ? "" : q.insuredUserName, "CarNumberPlate",
				q == null ? "" : q.carNumberPlate);
	}

	// =====================================================================================
	// Dianping API data (served by BackendServer)
	// =====================================================================================

	synchronized JsonArray dianpingCategories() {
		JsonArray out = new JsonArray();
		for (JsonElement e : mSeed.getAsJsonObject("dianping").getAsJsonArray("categories")) {
			JsonObject c = e.getAsJsonObject();
			out.add(o("category_name", str(c, "name"), "subcategories", c.getAsJsonArray("subcategories").deepCopy()));
		}
		return out;
	}

	synchronized boolean isDianpingCategory(String name) {
		for (JsonElement e : mSeed.getAsJsonObject("dianping").getAsJsonArray("categories")) {
			JsonObject c = e.getAsJsonObject();
			if (str(c, "name").equals(name) || c.getAsJsonArray("subcategories").contains(new com.google.gson.JsonPrimitive(name))) {
				return true;
			}
		}
		return false;
	}

	/** The deals of a subcategory, or of every subcategory of a category. */
	synchronized JsonArray dianpingDeals(String category) {
		JsonArray subs = new JsonArray();
		subs.add(category);
		for (JsonElement e : mSeed.getAsJsonObject("dianping").getAsJsonArray("categories")) {
			if (str(e.getAsJsonObject(), "name").equals(category)) {
				subs.addAll(e.getAsJsonObject().getAsJsonArray("subcategories"));
			}
		}
		JsonArray out = new JsonArray();
		for (JsonElement e : mSeed.getAsJsonObject("dianping").getAsJsonArray("deals")) {
			if (subs.contains(e.getAsJsonObject().get("category"))) {
				out.add(e);
			}
		}
		return out;
	}

	// =====================================================================================
	// helpers
	// =====================================================================================

	private String nextId() {
		return String.valueOf(++mNextId);
	}

	private User userById(String id) {
		for (User u : users) {
			if (u.id.equals(id)) {
				return u;
			}
		}
		return null;
	}

	private JsonArray seed(String key) {
		return mSeed.getAsJsonArray(key);
	}

	private JsonObject byId(String key, String id) {
		for (JsonElement e : seed(key)) {
			if (str(e.getAsJsonObject(), "id").equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	static String str(JsonObject o, String key) {
		return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
	}

	static double num(JsonObject o, String key) {
		return o.get(key).getAsDouble();
	}

	/** A parameter as text; missing, empty, nil or "null" give "". */
	static String s(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null || "null".equals(v.trim()) ? "" : v.trim();
	}

	static int i(Map<String, String> p, String key, int def) {
		try {
			return (int) Double.parseDouble(s(p, key));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	static double parseDouble(String v) {
		try {
			return Double.parseDouble(v.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static double round2(double v) {
		return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
	}

	static String money(double v) {
		return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/** One page (pageIndex from 1, pageNum rows); pageNum missing or ≤ 0 gives everything. */
	static <T> List<T> page(List<T> list, Map<String, String> p) {
		int index = Math.max(1, i(p, "pageIndex", 1));
		int size = i(p, "pageNum", 0);
		if (size <= 0) {
			return list;
		}
		int from = (index - 1) * size;
		return from >= list.size() ? new ArrayList<T>() : list.subList(from, Math.min(list.size(), from + size));
	}

	/** An object from key/value pairs: Strings, Numbers, JsonElements (null as ""). */
	static JsonObject o(Object... kv) {
		JsonObject j = new JsonObject();
		for (int k = 0; k < kv.length; k += 2) {
			String key = (String) kv[k];
			Object v = kv[k + 1];
			if (v == null) {
				j.addProperty(key, "");
			} else if (v instanceof JsonElement) {
				j.add(key, (JsonElement) v);
			} else if (v instanceof Number) {
				j.addProperty(key, (Number) v);
			} else {
				j.addProperty(key, v.toString());
			}
		}
		return j;
	}

	static String arr(JsonObject one) {
		JsonArray a = new JsonArray();
		a.add(one);
		return GSON.toJson(a);
	}
}
