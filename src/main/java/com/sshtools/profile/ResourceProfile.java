package com.sshtools.profile;

/** A resource to connect to, and the transport of its scheme, T. */
public class ResourceProfile<T> {
	private final URI uri;

	public ResourceProfile(URI uri) {
		this.uri = uri;
	}

	public URI getURI() {
		return uri;
	}

	@SuppressWarnings("unchecked")
	public T createProfileTransport() throws ProfileException {
		SchemeHandler<?> handler = ConnectionManager.getInstance().getSchemeHandler(uri.getScheme());
		if (handler == null)
			throw new ProfileException("No handler for the scheme '" + uri.getScheme() + "'.");
		return (T) handler.createProfileTransport();
	}
}
