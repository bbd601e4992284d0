/*
 * Checks DBAdapter's category store under Robolectric. A later insertCategory call replaces what
 * an earlier one stored. Rows are split by their "module" value into news and service sets, and
 * rows of any other module are dropped. The read methods return names in numeric order of the
 * rows' last argument.
 */
package com.melvotec.baoshan;

import android.content.Context;

import com.melvotec.baoshan.dao.DBAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

import static com.melvotec.baoshan.CategoryTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DBAdapterTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Takes the CategoryName value from each row in order, so a whole result can be compared with
	 * one expected list.
	 */
	private List<String> names(List<HashMap<String, String>> rows) {
		return rows.stream().map(r -> r.get("CategoryName")).collect(java.util.stream.Collectors.toList());
	}

	@Test
	public void insertReplacesBothTablesSkipsOtherModulesAndOrdersByIndex() {
		// The first insert seeds old rows. After the second insert none of the old names appear,
		// so the second insert replaces the stored categories rather than adding to them.
		assertEquals(1, DBAdapter.insertCategory(context, List.of(row("news", "1", "0", "旧新闻", "1"),
				row("service", "9", "0", "旧服务", "1"))));
		assertEquals(1, DBAdapter.insertCategory(context, List.of(row("news", "2", "0", "民生", "10"),
				row("news", "1", "0", "动态", "9"), row("weather", "5", "0", "天气", "1"),
				row("service", "10", "0", "生活", "1"), row("service", "11", "10", "餐饮", "1"))));
		// 动态 comes before 民生 although its last argument "9" sorts after "10" as text, so the
		// ordering is numeric; the weather row appears in neither list.
		assertEquals(List.of("动态", "民生"), names(DBAdapter.getCategoryList(context, true)));
		assertEquals(List.of("生活"), names(DBAdapter.getCategoryList(context, false)));
		// The row with parent "10" is left out of the top-level service list and is reached only
		// as a child of category 10.
		assertEquals(List.of("餐饮"), names(DBAdapter.getChildCategoryList(context, "10")));
		assertEquals("民生", DBAdapter.getCategoryName(context, "2", true));
		assertEquals("餐饮", DBAdapter.getCategoryName(context, "11", false));
		// Lookup is scoped by the boolean: id 11 exists only among service categories, so asking
		// on the news side gives null.
		assertNull(DBAdapter.getCategoryName(context, "11", true));
	}

	@Test
	public void aRowWithoutModuleFailsTheInsert() {
		HashMap<String, String> noModule = row("news", "1", "0", "动态", "1");
		noModule.remove("module");
		// A row without "module" makes insertCategory report 0 rather than throw.
		assertEquals(0, DBAdapter.insertCategory(context, List.of(noModule)));
	}
}
