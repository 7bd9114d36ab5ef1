package javax.microedition.io;

import java.io.IOException;

/** Stand-in for MIDP's Connection, written from the game's calls: what Connector opens. */
public interface Connection {

	void close() throws IOException;
}
