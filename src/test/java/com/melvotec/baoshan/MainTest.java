/*
 * Drives the home screen. Its grid must hold one entry per screen class, titled from
 * array_main_menu_title in the same order, and tapping entry i must start screens[i]. The second
 * test checks that confirming the dialog raised by Back finishes both Main and another open
 * activity.
 */
package com.melvotec.baoshan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainTest extends AppCase {

	@Test
	public void menuShowsTitlesAndEachEntryOpensItsScreen() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		GridView grid = (GridView) main.findViewById(R.id.gridview_main);
		String[] titles = main.getResources().getStringArray(R.array.array_main_menu_title);
		// This order must match both the grid positions and the title array.
		Class<?>[] screens = { News.class, Scenery.class, Category.class, Outlets.class, Aboutus.class };
		assertEquals(screens.length, grid.getAdapter().getCount());
		for (int i = 0; i < screens.length; i++) {
			TextView title = (TextView) tap(grid, i).findViewById(R.id.item_title);
			assertEquals(titles[i], title.getText().toString());
			Activity screen = follow(main, screens[i].asSubclass(Activity.class));
			assertFalse(screen.isFinishing());
		}
	}

	@Test
	public void backThenConfirmClosesEveryScreen() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// A second, separately built activity, used to show that confirming closes more than Main.
		News news = Robolectric.buildActivity(News.class).setup().get();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// Back alone only raises the dialog; Main keeps running until the positive button is
		// pressed.
		assertFalse(main.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Main is polled until it is finishing, and News must then be finishing too.
		waitFor(() -> main.isFinishing());
		assertTrue(news.isFinishing());
	}
}
