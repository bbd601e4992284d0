/*
 * Builds the home grid from the title array, pairing each title with the icon and target screen at
 * the same index. A tap starts the screen at the tapped position. The Back key does not close this
 * screen directly but hands off to Commons.exit.
 */
package com.melvotec.baoshan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.melvotec.baoshan.common.Commons;
import com.melvotec.baoshan.common.ScreenManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 主功能页: one grid entry per screen, in the order of array_main_menu_title.
 */
public class Main extends Activity {

	// Each icon and screen stands at the index of its title in array_main_menu_title.
	private static final int[] ICONS = { R.drawable.icon_news, R.drawable.icon_scenery,
			R.drawable.icon_service, R.drawable.icon_ticket, R.drawable.icon_aboutus };
	private static final Class<?>[] SCREENS = { News.class, Scenery.class, Category.class,
			Outlets.class, Aboutus.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.app_name);

		String[] titles = getResources().getStringArray(R.array.array_main_menu_title);
		ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		// The loop runs over titles, so ICONS and SCREENS need at least as many entries as the
		// array or the build throws ArrayIndexOutOfBoundsException; a new menu entry means adding
		// to all three at the same index.
		for (int i = 0; i < titles.length; i++) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("ItemImage", ICONS[i]);
			item.put("ItemText", titles[i]);
			items.add(item);
		}
		GridView gridview = (GridView) findViewById(R.id.gridview_main);
		gridview.setAdapter(new SimpleAdapter(this, items, R.layout.gridview_main_item,
				new String[] { "ItemImage", "ItemText" }, new int[] { R.id.item_image, R.id.item_title }));
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes SCREENS directly; for example, position 2, the third title,
				// opens Category.
				startActivity(new Intent(Main.this, SCREENS[position]));
			}
		});
		ScreenManager.getScreenManager().pushActivity(this);
	}

	/** 返回键弹出退出确认 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming Back here means the default of finishing this activity never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Commons.exit(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
