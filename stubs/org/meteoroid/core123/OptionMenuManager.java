package org.meteoroid.core123;

import android.view.Menu;
import android.view.MenuItem;

import com.welvilix.ppcql.MeteoroidActivity;
import com.welvilix.ppcql.R;

/**
 * Stand-in for the MIDlet runtime's option menu, written from its callers: About and Exit, which
 * open the activity's dialogs.
 */
public class OptionMenuManager {

	/** The menu always holds About and Exit. */
	public static boolean isEmpty() {
		return false;
	}

	public static void onPrepareOptionsMenu(Menu menu) {
		menu.clear();
		menu.add(Menu.NONE, MeteoroidActivity.OPTIONMENU_ABOUT, 0, R.string.about);
		menu.add(Menu.NONE, MeteoroidActivity.OPTIONMENU_EXIT, 1, R.string.exit_meteoroid);
	}

	public static void onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MeteoroidActivity.OPTIONMENU_ABOUT) {
			JavaApplicationManager.getInstance().getMeteoroidActivity().showAbout();
		} else if (item.getItemId() == MeteoroidActivity.OPTIONMENU_EXIT) {
			JavaApplicationManager.getInstance().getMeteoroidActivity().showExit();
		}
	}

	/** The menu is built anew each time, so nothing is held. */
	public static void recycle() {
	}
}
