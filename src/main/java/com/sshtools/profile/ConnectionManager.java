package com.sshtools.profile;

import java.util.*;

/** The registered scheme handlers. */
public class ConnectionManager {
	private static final ConnectionManager INSTANCE = new ConnectionManager();
	private final Map<String, SchemeHandler<?>> handlers = new HashMap<>();

	public static ConnectionManager getInstance() {
		return INSTANCE;
	}

	public synchronized void registerSchemeHandler(SchemeHandler<?> handler) {
		handlers.put(handler.getName(), handler);
	}

	/** The handler of a scheme, or null. */
	public synchronized SchemeHandler<?> getSchemeHandler(String scheme) {
		return handlers.get(scheme);
	}
}
