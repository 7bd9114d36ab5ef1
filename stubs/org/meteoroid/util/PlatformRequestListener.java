package org.meteoroid.util;

import javax.microedition.io.ConnectionNotFoundException;

/**
 * Stand-in for the MIDlet runtime's platform-request listener, written from its caller: it serves
 * the URLs of MIDlet.platformRequest.
 */
public interface PlatformRequestListener {

	boolean platformRequest(String url) throws ConnectionNotFoundException;
}
