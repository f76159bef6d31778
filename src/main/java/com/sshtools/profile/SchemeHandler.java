package com.sshtools.profile;

import java.util.function.Supplier;

/** A URI scheme and the transport that connects to its URIs. */
public class SchemeHandler<T> {
	private final String name;
	private final Supplier<T> transport;

	public SchemeHandler(String name, Supplier<T> transport) {
		this.name = name;
		this.transport = transport;
	}

	public String getName() {
		return name;
	}

	public T createProfileTransport() {
		return transport.get();
	}
}
