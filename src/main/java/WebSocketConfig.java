import com.sshtools.terminal.websocket.AbstractTerminalConfig;

/**
 * Terminal web socket configuration that initialises the examples.
 */
public class WebSocketConfig extends AbstractTerminalConfig {

	/**
	 * Constructing the configuration runs the shared example setup.
	 */
	public WebSocketConfig() {
		ExampleUtils.init();
	}

}
