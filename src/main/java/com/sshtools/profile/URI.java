package com.sshtools.profile;

import java.net.URISyntaxException;

/** The location of a resource: scheme, user info, host, port and path. */
public class URI {
	/** A location that can't be parsed. */
	public static class MalformedURIException extends Exception {
		public MalformedURIException(String message) {
			super(message);
		}
	}

	private final java.net.URI uri;
	private final String text;

	/** Parses a URI, whose path may hold spaces. */
	public URI(String uri) throws MalformedURIException {
		text = uri;
		try {
			this.uri = new java.net.URI(uri.replace(" ", "%20"));
		} catch (URISyntaxException e) {
			throw new MalformedURIException(e.getMessage());
		}
	}

	public String getScheme() {
		return uri.getScheme();
	}

	public String getUserInfo() {
		return uri.getUserInfo();
	}

	public String getHost() {
		return uri.getHost();
	}

	public int getPort() {
		return uri.getPort();
	}

	public String getPath() {
		return uri.getPath();
	}

	public String toString() {
		return text;
	}
}
