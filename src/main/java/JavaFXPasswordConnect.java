/*
 * A JavaFX application that places a terminal panel in a window, copies terminal title changes
 * into the stage title and starts the menu thread. Closing the window exits the JVM.
 */
import com.sshtools.terminal.emulation.Terminal;
import com.sshtools.terminal.emulation.TerminalListenerAdapter;
import com.sshtools.terminal.vt.javafx.JavaFXTerminalPanel;
import com.sshtools.terminal.vt.javafx.JavaFXThread;

import javafx.application.Application;
import javafx.event.EventHandler;
import javafx.scene.Scene;
import javafx.scene.layout.BorderPane;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

/**
 * Terminal Emulator JavaFX Port
 */
public class JavaFXPasswordConnect extends Application {

	public static void main(final String[] args) {
		launch(args);
	}

	@Override
	public void start(final Stage primaryStage) {
		// Register connection scheme handlers
		ExampleUtils.init();
		final JavaFXTerminalPanel jtp = new JavaFXTerminalPanel();
		jtp.getVDUBuffer().addListener(new TerminalListenerAdapter() {
			@Override
			public void windowTitleChanged(Terminal terminal, final String title) {
				// A stage may only be changed on the JavaFX application thread, so the title
				// update is queued there instead of being applied inside the listener.
				JavaFXThread.get().queue(new Runnable() {
					public void run() {
						primaryStage.setTitle(title);
					}
				});
			}
		});
		// The menu thread starts before the stage is built and shown.
		new MenuConnector(jtp.getVDUBuffer()).start();
		BorderPane root = new BorderPane();
		root.setCenter(jtp.getControl());
		// Initial title, kept until the terminal reports a title of its own.
		primaryStage.setTitle("FXTerm");
		primaryStage.setScene(new Scene(root));
		primaryStage.show();
		primaryStage.setOnCloseRequest(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent event) {
				System.exit(0);
			}
		});
	}

}
