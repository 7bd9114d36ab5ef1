package javax.wireless.messaging;

/** Stand-in for WMA's TextMessage, written from the game's calls: a message of text. */
public interface TextMessage extends Message {

	void setPayloadText(String data);

	String getPayloadText();
}
