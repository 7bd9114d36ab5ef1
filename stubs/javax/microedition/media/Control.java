package javax.microedition.media;

/** Stand-in for MMAPI's Control, written from the game's calls: what a player's getControl gives. */
public interface Control {
}
