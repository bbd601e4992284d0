/*
 * Robolectric tests of the scenery grid and of the detail screen that opens from its first cell,
 * with pictures supplied by the portal. Both tests go through openFirstScenery, which drives the
 * app from start-up to a fully loaded detail screen. The cached helper names the files that hold
 * the pictures on external storage, and width tells a set bitmap from no bitmap, so the second
 * test can tell cached pictures from downloaded ones.
 */
package com.melvotec.baoshan;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Native graphics make bitmaps decode, compress and report their real sizes, which width() and the
 * cache test compare.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SceneryTest extends AppCase {

	/**
	 * Maps a picture name to its cache file: for example, s501a.jpg becomes
	 * baoshan/files/uploads/s501a.jpg.mc under external storage.
	 */
	private static File cached(String name) {
		return new File(Environment.getExternalStorageDirectory(), "baoshan/files/uploads/" + name + ".mc");
	}

	/**
	 * Gives -1 while the view holds no bitmap drawable, so a wait for a given width cannot pass
	 * before a picture is set.
	 */
	private static int width(ImageView v) {
		return v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() : -1;
	}

	/** Opens the first scenery; its grid picture, of the given width, is cached or downloaded. */
	private SceneryDetail openFirstScenery(int pictureWidth) {
		startApp();
		Scenery scenery = Robolectric.buildActivity(Scenery.class).setup().get();
		GridView grid = (GridView) scenery.findViewById(R.id.gridview_scenery);
		waitFor(() -> grid.getAdapter().getCount() == 3);
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals("天街广场", ((TextView) cell.findViewById(R.id.item_title)).getText().toString());
		ImageView picture = (ImageView) cell.findViewById(R.id.item_image);
		// The portal's pictures are 160 px wide, so any other width means the picture came from
		// somewhere else, such as the cache.
		waitFor(() -> width(picture) == pictureWidth);
		tap(grid, 0);
		SceneryDetail detail = follow(scenery, SceneryDetail.class);
		waitFor(() -> detail.findViewById(R.id.pb_right).getVisibility() == View.GONE);
		return detail;
	}

	@Test
	public void gridOpensDetailWithRowsDescriptionCarouselAndCall() {
		SceneryDetail detail = openFirstScenery(160);
		assertEquals("天街广场", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
		ListView rows = (ListView) detail.findViewById(R.id.listview_scenerydetail);
		String[] expected = { "景点 : 天街广场", "门票 : 免费", "联系电话 : 02886001001", "景区地址 : 天街中心路1号" };
		for (int i = 0; i < expected.length; i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			assertEquals(expected[i], ((TextView) row.findViewById(R.id.item_value)).getText().toString());
			// Only the phone row, index 2, shows the trailing icon, and it is also the row tapped
			// below to start the call.
			assertEquals(i == 2 ? View.VISIBLE : View.GONE, row.findViewById(R.id.iv_detail_last).getVisibility());
		}
		assertTrue(((TextView) detail.findViewById(R.id.shop_des_show)).getText().toString().contains("天街广场是商圈的中心"));
		assertEquals(3, ((ViewPager) detail.findViewById(R.id.vp)).getAdapter().getCount());
		assertEquals(3, ((LinearLayout) detail.findViewById(R.id.lv_dots)).getChildCount());
		// All three carousel pictures end up in the cache, one file per picture name.
		waitFor(() -> cached("s501a.jpg").isFile() && cached("s501b.jpg").isFile() && cached("s501c.jpg").isFile());

		tap(rows, 2);
		assertEquals(Uri.parse("tel:02886001001"), started(detail, "android.intent.action.CALL").getData());
	}

	@Test
	public void aSecondVisitReadsThePicturesFromTheCache() throws Exception {
		openFirstScenery(160);
		waitFor(() -> cached("s501c.jpg").isFile());
		// a cached picture of its own size tells the cache from the portal's 160 px pictures
		try (FileOutputStream out = new FileOutputStream(cached("s501a.jpg"))) {
			Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		// Checks that the overwritten file decodes at width 7 before the second visit depends on
		// it.
		assertEquals(7, BitmapFactory.decodeFile(cached("s501a.jpg").getPath()).getWidth());
		// Waiting for width 7 in the grid shows that the grid picture was read from the cache, not
		// downloaded again.
		SceneryDetail again = openFirstScenery(7);
		ViewPager pager = (ViewPager) again.findViewById(R.id.vp);
		ImageView first = (ImageView) pager.getChildAt(0);
		// The carousel's first page reads the same cached file.
		assertEquals(7, width(first));
	}
}
