/*
 * Tells the WebSocket container to deploy every annotated endpoint class found by scanning, and to
 * add no programmatic endpoint configurations.
 */
package com.sshtools.terminal.websocket;

import java.util.*;

import javax.websocket.Endpoint;
import javax.websocket.server.*;

/** Deploys the annotated terminal endpoints found. */
public class AbstractTerminalConfig implements ServerApplicationConfig {
	public Set<ServerEndpointConfig> getEndpointConfigs(Set<Class<? extends Endpoint>> endpoints) {
		return Collections.emptySet();
	}

	public Set<Class<?>> getAnnotatedEndpointClasses(Set<Class<?>> scanned) {
		return scanned;
	}
}
