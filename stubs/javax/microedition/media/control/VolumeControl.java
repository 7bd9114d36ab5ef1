package javax.microedition.media.control;

/** Stand-in for MMAPI's VolumeControl, written from the game's calls: a level from 0 to 100. */
public interface VolumeControl {

	int setLevel(int level);
}
