package javax.wireless.messaging;

import java.io.IOException;

/**
 * The SMS stand-in behind Connector's "sms://" connections. Sending a premium SMS is how this
 * game is paid for, so this is a billing stand-in: it answers unpaid, and send throws IOException
 * and sends nothing, unless a test's own call has switched it to deliver.
 */
public class SmsConnection implements MessageConnection {
	private static boolean delivering;

	private final String address;

	public SmsConnection(String address) {
		this.address = address;
	}

	/** For tests only: whether sent messages are delivered (paid). */
	public static void setDelivering(boolean deliver) {
		delivering = deliver;
	}

	public Message newMessage(String type) {
		if (!TEXT_MESSAGE.equals(type)) {
			throw new IllegalArgumentException(type);
		}
		Text message = new Text();
		message.setAddress(address);
		return message;
	}

	public void send(Message msg) throws IOException {
		// Even when delivering, nothing is transmitted: send just returns, where WMA's send sends
		// the message.
		if (!delivering) {
			throw new IOException("No SMS can be sent to " + msg.getAddress());
		}
	}

	/**
	 * As SMS segments are counted: 160 characters in one segment, 153 in each of several, or, with
	 * any character outside ASCII, 70 and 67.
	 */
	public int numberOfSegments(Message msg) {
		String text = ((TextMessage) msg).getPayloadText();
		int length = text == null ? 0 : text.length();
		boolean ascii = text == null || text.chars().allMatch(c -> c < 128);
		int single = ascii ? 160 : 70;
		int part = ascii ? 153 : 67;
		return length <= single ? 1 : (length + part - 1) / part;
	}

	/**
	 * Closing changes nothing, so later sends act as before, where WMA throws IOException.
	 */
	public void close() {
	}

	private static class Text implements TextMessage {
		private String address, payload;

		public void setAddress(String addr) {
			address = addr;
		}

		public String getAddress() {
			return address;
		}

		public void setPayloadText(String data) {
			payload = data;
		}

		public String getPayloadText() {
			return payload;
		}
	}
}
