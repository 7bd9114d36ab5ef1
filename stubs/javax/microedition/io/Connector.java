package javax.microedition.io;

import java.io.IOException;

import javax.wireless.messaging.SmsConnection;

/**
 * Stand-in for MIDP's Connector, written from the game's calls: "sms://NUMBER" gives a
 * MessageConnection; no other scheme is served.
 */
public class Connector {

	public static Connection open(String name) throws IOException {
		if (name.startsWith("sms://")) {
			return new SmsConnection(name);
		}
		// Malformed names land here too; MIDP throws IllegalArgumentException for them.
		throw new ConnectionNotFoundException(name);
	}
}
