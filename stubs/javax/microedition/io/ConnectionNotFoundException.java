package javax.microedition.io;

import java.io.IOException;

/** Stand-in for MIDP's ConnectionNotFoundException: no connection of that kind can be had. */
public class ConnectionNotFoundException extends IOException {

	/**
	 * Lacks MIDP's no-argument constructor.
	 */
	public ConnectionNotFoundException(String message) {
		super(message);
	}
}
