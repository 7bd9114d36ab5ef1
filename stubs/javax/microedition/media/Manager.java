package javax.microedition.media;

import android.media.MediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.media.control.VolumeControl;

import org.meteoroid.core123.JavaApplicationManager;

/**
 * Stand-in for MMAPI's Manager, written from the game's calls: a player of a stream hands its
 * playback on to android.media.MediaPlayer, which plays a cache file of the stream.
 */
public class Manager {

	/** A null stream throws IllegalArgumentException, as in MMAPI. */
	public static Player createPlayer(InputStream stream, String type)
			throws IOException, MediaException {
		if (stream == null) {
			throw new IllegalArgumentException("No stream to play");
		}
		File cache = File.createTempFile("player", null, JavaApplicationManager.getInstance()
				.getMeteoroidActivity().getActivity().getCacheDir());
		try (InputStream in = stream; OutputStream out = new FileOutputStream(cache)) {
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		}
		return new FilePlayer(cache);
	}

	private static class FilePlayer implements Player, VolumeControl {
		private final File file;
		private MediaPlayer player;

		FilePlayer(File file) {
			this.file = file;
		}

		public void realize() throws MediaException {
			try {
				player = new MediaPlayer();
				player.setDataSource(file.getPath());
			} catch (IOException e) {
				throw new MediaException(e.toString());
			}
		}

		public void prefetch() throws MediaException {
			try {
				player.prepare();
			} catch (IOException e) {
				throw new MediaException(e.toString());
			}
		}

		public void setLoopCount(int count) {
			// Counts other than -1 play once, where MMAPI plays that many times.
			player.setLooping(count == -1);
		}

		public void start() {
			// Unlike MMAPI's start, this does not realize and prefetch first; both calls must come
			// before it.
			player.start();
		}

		public void close() {
			deallocate();
			file.delete();
		}

		public void deallocate() {
			if (player != null) {
				player.release();
				player = null;
			}
		}

		public Control getControl(String controlType) {
			return controlType.endsWith("VolumeControl") ? this : null;
		}

		public int setLevel(int level) {
			// Unlike MMAPI, the level is not clamped to 0 to 100.
			player.setVolume(level / 100f, level / 100f);
			return level;
		}
	}
}
