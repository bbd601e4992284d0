/*
 * Builds a two-level list from the local category table: the top categories first, then one child
 * list per group in the same order, so childs.get(g) belongs to groups.get(g). Tapping a child
 * starts ServiceList with that child's id and name as CategoryId and Title.
 */
package com.melvotec.baoshan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.melvotec.baoshan.common.ScreenManager;
import com.melvotec.baoshan.dao.DBAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 周边服务分类: the stored top service categories, each with its children. A child opens
 * ServiceList for that category.
 */
public class Category extends Activity {

	private List<HashMap<String, String>> groups = null;
	private List<List<HashMap<String, String>>> childs = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.category_title);

		// As CategoryTest shows, this yields only the service top categories, sorted by their
		// index.
		groups = DBAdapter.getCategoryList(this, false);
		childs = new ArrayList<List<HashMap<String, String>>>();
		for (HashMap<String, String> group : groups) {
			// One query per group, keyed by that group's CategoryId, which keeps the child lists
			// aligned with the groups.
			childs.add(DBAdapter.getChildCategoryList(this, group.get("CategoryId")));
		}

		ExpandableListView listview = (ExpandableListView) findViewById(R.id.expandableListView);
		listview.setAdapter(new SimpleExpandableListAdapter(this, groups, R.layout.groups,
				new String[] { "CategoryName" }, new int[] { R.id.group }, childs, R.layout.childs,
				new String[] { "CategoryName" }, new int[] { R.id.child }));
		listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
					int childPosition, long id) {
				// Both positions index the lists built above, which is why childs must stay in
				// group order.
				HashMap<String, String> child = childs.get(groupPosition).get(childPosition);
				Intent i = new Intent(Category.this, ServiceList.class);
				i.putExtra("CategoryId", child.get("CategoryId"));
				i.putExtra("Title", child.get("CategoryName"));
				startActivity(i);
				// Returning true marks the click as handled.
				return true;
			}
		});
		ScreenManager.getScreenManager().pushActivity(this);
	}
}
