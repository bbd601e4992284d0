/*
 * Seeds the category table with service and news rows given out of order, then opens the category
 * screen. It checks that only the service top categories appear, sorted by index, each with its
 * own sorted children. Finally it taps a child and expects ServiceList to start with that child's
 * id and name.
 */
package com.melvotec.baoshan;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.melvotec.baoshan.dao.DBAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class CategoryTest extends AppCase {

	/**
	 * Builds a row in the shape insertCategory reads. As the data below uses it, link is the id,
	 * category is the parent id with 0 for the top level, and indexorder is the sort key.
	 */
	static HashMap<String, String> row(String module, String link, String parent, String title, String index) {
		HashMap<String, String> row = new HashMap<String, String>();
		row.put("module", module);
		row.put("link", link);
		row.put("category", parent);
		row.put("title", title);
		row.put("indexorder", index);
		return row;
	}

	@Test
	public void listsStoredCategoriesWithChildrenAndAChildOpensItsServices() {
		List<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		rows.add(row("service", "20", "0", "便民服务", "2"));
		rows.add(row("service", "10", "0", "生活服务", "1"));
		rows.add(row("service", "12", "10", "酒店住宿", "2"));
		rows.add(row("service", "11", "10", "餐饮美食", "1"));
		rows.add(row("service", "21", "20", "银行网点", "1"));
		// This news row also has parent 0 but must not show among the service groups.
		rows.add(row("news", "1", "0", "天街动态", "1"));
		DBAdapter.insertCategory(RuntimeEnvironment.getApplication(), rows);

		Category category = Robolectric.buildActivity(Category.class).setup().get();
		ExpandableListView list = (ExpandableListView) category.findViewById(R.id.expandableListView);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// Two groups: 生活服务 with index 1 sorts ahead of 便民服务 with index 2, though it was inserted
		// second.
		assertEquals(2, adapter.getGroupCount());
		assertEquals("生活服务", text(adapter.getGroupView(0, false, null, list)));
		assertEquals("便民服务", text(adapter.getGroupView(1, false, null, list)));
		// Group 10 gets its two children in index order, 餐饮美食 before 酒店住宿.
		assertEquals(2, adapter.getChildrenCount(0));
		assertEquals("餐饮美食", text(adapter.getChildView(0, 0, false, null, list)));
		assertEquals("酒店住宿", text(adapter.getChildView(0, 1, false, null, list)));
		assertEquals(1, adapter.getChildrenCount(1));

		list.expandGroup(0);
		// flat position 2: group 0, then its children 0 and 1
		list.performItemClick(adapter.getChildView(0, 1, true, null, list), 2, 0);
		// The explicit intent has no action, so started is asked for null.
		Intent next = started(category, null);
		assertEquals(ServiceList.class.getName(), next.getComponent().getClassName());
		assertEquals("12", next.getStringExtra("CategoryId"));
		assertEquals("酒店住宿", next.getStringExtra("Title"));
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}
}
