package javax.wireless.messaging;

/** Stand-in for WMA's Message, written from the game's calls: a message with an address. */
public interface Message {

	void setAddress(String addr);

	String getAddress();
}
