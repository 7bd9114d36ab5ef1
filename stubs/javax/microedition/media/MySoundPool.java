package javax.microedition.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * The runtime's addition to the media package, written from the game's calls: short sounds from
 * the app's raw resources, kept in an android.media.SoundPool under keys of the game's choosing.
 */
public class MySoundPool {
	private final SoundPool pool;
	private final HashMap<Integer, Integer> sounds = new HashMap<Integer, Integer>();

	public MySoundPool(int maxStreams) {
		pool = new SoundPool.Builder().setMaxStreams(maxStreams).build();
	}

	public void put(int key, Context context, int rawResId, int priority) {
		sounds.put(key, pool.load(context, rawResId, priority));
	}

	/** Plays the sound once (loop 0) at the music stream's volume. */
	public void playSound(int key, int loop, float rate, Context context) {
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		float volume = (float) am.getStreamVolume(AudioManager.STREAM_MUSIC)
				/ am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		pool.play(sounds.get(key), volume, volume, 1, loop, rate);
	}
}
