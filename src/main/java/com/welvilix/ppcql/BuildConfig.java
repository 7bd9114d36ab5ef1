package com.welvilix.ppcql;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
