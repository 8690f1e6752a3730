package com.velbetia;

import backend.BackendServer;
import backend.BackendService;

/** Test support: starts the backend service stand-in in-process on the port the app's settings name (18080). */
public final class TestBackend {

	public static final int PORT = 18080;

	private TestBackend() {
	}

	/** Starts the stand-in once (idempotent) and returns it. */
	public static BackendServer ensureStarted() {
		return BackendServer.start(PORT);
	}

	/** The stand-in's state, to look up what the app wrote (users, orders, addresses, quotations). */
	public static BackendService state() {
		return ensureStarted().service();
	}
}
