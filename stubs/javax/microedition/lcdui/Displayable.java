package javax.microedition.lcdui;

/**
 * Stand-in for MIDP's Displayable, written from the game's calls: something the Display shows,
 * told when it comes into view and when it leaves it.
 */
public abstract class Displayable {

	protected void showNotify() {
	}

	protected void hideNotify() {
	}
}
