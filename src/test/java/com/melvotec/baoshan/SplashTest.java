/*
 * Robolectric tests of start-up. With storage present, the app reaches Main, starts MapService,
 * makes the uploads folder and stores the portal's category tree, which is read back through
 * DBAdapter. With storage removed, Splash shows the missing-card message, starts nothing and stays
 * open.
 */
package com.melvotec.baoshan;

import android.app.Application;
import android.os.Environment;

import com.melvotec.baoshan.dao.DBAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashTest extends AppCase {

	@Test
	public void storesTheCategoriesFromThePortalAndOpensMain() {
		Main main = startApp();
		assertFalse(main.isFinishing());
		Application app = RuntimeEnvironment.getApplication();
		assertEquals(MapService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "baoshan/files/uploads").isDirectory());

		// The boolean picks one of two stored category lists, and getChildCategoryList reads the
		// children of one parent CategoryId.
		List<HashMap<String, String>> news = DBAdapter.getCategoryList(app, true);
		assertEquals(3, news.size());
		assertEquals("天街动态", news.get(0).get("CategoryName"));
		List<HashMap<String, String>> services = DBAdapter.getCategoryList(app, false);
		assertEquals("10", services.get(0).get("CategoryId"));
		assertEquals("便民服务", services.get(1).get("CategoryName"));
		List<HashMap<String, String>> children = DBAdapter.getChildCategoryList(app, "20");
		assertEquals("银行网点", children.get(0).get("CategoryName"));
		assertEquals("医院药店", children.get(1).get("CategoryName"));
	}

	@Test
	public void withoutAnSdCardItSaysSoAndStays() {
		// The storage state has to be set before the activity is built, because Splash checks it
		// during setup.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		assertEquals(splash.getString(R.string.error_sd_notfound), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(splash.isFinishing());
	}
}
