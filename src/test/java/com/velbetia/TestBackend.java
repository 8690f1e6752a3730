package com.velbetia;

import backend.BackendServer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Test support: starts the backend service stand-in in-process on the port the app's settings name (18080). */
public final class TestBackend {

	public static final int PORT = 18080;

	private TestBackend() {
	}

	/** Starts the stand-in once (idempotent, shared by plain and Robolectric tests) and returns it. */
	public static BackendServer ensureStarted() {
		return BackendServer.start(PORT);
	}

	/** The stored order with this order number (fields as in backend.BackendService.Order), or null. */
	public static JsonObject order(String ofno) {
		return object(ensureStarted().lookup("order", ofno));
	}

	/** The quotation with this id (fields as in backend.BackendService.Quotation), or null. */
	public static JsonObject quotation(String id) {
		return object(ensureStarted().lookup("quotation", id));
	}

	/** The text last sent by Sms to this mobile ("#code#=NNNNNN&#minute#=5"), or null. */
	public static String sms(String mobile) {
		JsonElement e = JsonParser.parseString(ensureStarted().lookup("sms", mobile));
		return e.isJsonNull() ? null : e.getAsString();
	}

	/** The back office ships a paid order: state 4 (待收货), so receipt can be confirmed. */
	public static boolean ship(String ofno) {
		return ensureStarted().ship(ofno, "顺丰速运", "SF" + ofno);
	}

	/** The insurers underwrite a quotation: its quotes move to "3" (核保成功), so they can be bought. */
	public static boolean underwrite(String quotationId) {
		return ensureStarted().underwrite(quotationId);
	}

	private static JsonObject object(String json) {
		JsonElement e = JsonParser.parseString(json);
		return e.isJsonNull() ? null : e.getAsJsonObject();
	}
}
