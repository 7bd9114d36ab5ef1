package javax.microedition.media.control;

import javax.microedition.media.Control;

/** Stand-in for MMAPI's VolumeControl, written from the game's calls: a level from 0 to 100. */
public interface VolumeControl extends Control {

	int setLevel(int level);
}
