package org.meteoroid.plugin.device;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * Stand-in for the MIDlet runtime's device, written from its callers: the phone that the MIDlet
 * runs on. Its screen size comes from the device profile, the raw resource "device" (width and
 * height), and the MIDlet's files are the app's assets.
 */
public class MIDPDevice {
	/** Cleared by the exit dialog. */
	public static boolean is_pb;

	private final int width, height;
	private AssetManager assets;

	public MIDPDevice(Context context) {
		int profile = context.getResources().getIdentifier("device", "raw", context.getPackageName());
		try (Scanner s = new Scanner(context.getResources().openRawResource(profile))) {
			width = s.nextInt();
			height = s.nextInt();
		}
		assets = context.getAssets();
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** The MIDlet's file name, with or without its leading '/'; null when there is no such file. */
	public InputStream getResourceAsStream(String name) {
		try {
			return assets.open(name.startsWith("/") ? name.substring(1) : name);
		} catch (IOException e) {
			return null;
		}
	}

	public void onDestroy() {
		assets = null;
	}
}
