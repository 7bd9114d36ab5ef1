package javax.microedition.media;

/** Stand-in for MMAPI's Player, written from the game's calls. */
public interface Player {

	void realize() throws MediaException;

	void prefetch() throws MediaException;

	/** -1 plays without end. */
	void setLoopCount(int count);

	void start() throws MediaException;

	void close();

	void deallocate();

	/** "VolumeControl" gives the player's volume; other types give null. */
	Control getControl(String controlType);
}
