/*
 * Wraps a local SQLite database of news and service categories. One method runs any SQL statement.
 * Three read category rows into lists of string maps or into a single name. One replaces both
 * category tables from a list of records. Every method builds a fresh DBHelper, opens a writable
 * database, does its work, then closes the cursor, database and helper in finally, so no
 * connection outlives a call. The static dbHelper and db fields are set at the start of each call
 * and nulled at the end rather than reused. The read methods map rows to the keys CategoryId and
 * CategoryName whichever table they come from.
 */
package com.melvotec.baoshan.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DBAdapter {

	/**
	 * Holds a value only during one method call; each method assigns it first and nulls it in
	 * finally.
	 */
	private static DBHelper dbHelper = null;
	private static SQLiteDatabase db = null;

	public final static String DB_NAME = "baoshaninfo.db";
	public final static int DB_VERSION = 1;

	public static void execSQL(Context context, String strSql) {
		try {
			dbHelper = new DBHelper(context, DB_NAME, null, DB_VERSION);
			db = dbHelper.getWritableDatabase();
			db.execSQL(strSql);
		} catch (Exception ex) {
			// Errors are printed and swallowed, so the caller gets no sign that the statement
			// failed.
			System.out.println(ex.getMessage());
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
			db = null;
			if (dbHelper != null) {
				dbHelper.close();
			}
			dbHelper = null;
		}
	}

	public static List<HashMap<String, String>> getCategoryList(Context context,
			boolean isnews) {
		// Opening happens outside the try, so a failure to open the database propagates to the
		// caller instead of returning null.
		dbHelper = new DBHelper(context, DB_NAME, null, DB_VERSION);
		db = dbHelper.getWritableDatabase();
		List<HashMap<String, String>> categoryListData = null;
		Cursor cursor = null;
		String sql = "";
		try {
			if (isnews) {
				// Only top-level categories (ParentId 0) are read, ordered ascending by the
				// indexof column.
				sql = "select NewsCategoryId,NewsCategoryName from NewsCategory where ParentId=0 order by indexof asc";
			} else {
				sql = "select ServiceCategoryId,ServiceCategoryIdName from ServiceCategory where ParentId=0 order by indexof asc";
			}
			categoryListData = new ArrayList<HashMap<String, String>>();
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				HashMap<String, String> categoryData = new HashMap<String, String>();
				// Both tables map to the same two keys, so callers need not know which table a row
				// came from.
				categoryData.put("CategoryId", cursor.getString(0));
				categoryData.put("CategoryName", cursor.getString(1));
				categoryListData.add(categoryData);
			}
		} catch (Exception ex) {
			// Null signals a query failure, while an empty list means there were no top-level
			// rows.
			categoryListData = null;
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
			db = null;
			if (dbHelper != null) {
				dbHelper.close();
			}
			dbHelper = null;
		}
		return categoryListData;
	}

	public static List<HashMap<String, String>> getChildCategoryList(
			Context context, String CategoryId) {
		dbHelper = new DBHelper(context, DB_NAME, null, DB_VERSION);
		db = dbHelper.getWritableDatabase();
		List<HashMap<String, String>> categoryData = null;
		Cursor cursor = null;
		try {
			categoryData = new ArrayList<HashMap<String, String>>();
			// Always reads ServiceCategory, so child lookups only ever search service categories.
			String sql = "select ServiceCategoryId,ServiceCategoryIdName from ServiceCategory where ParentId=?"
					+ " order by Indexof asc";
			// String.valueOf turns a null CategoryId into the text "null" rather than binding SQL
			// NULL.
			cursor = db.rawQuery(sql, new String[] { String.valueOf(CategoryId) });
			while (cursor.moveToNext()) {
				HashMap<String, String> categoryDataItem = new HashMap<String, String>();
				categoryDataItem.put("CategoryId", cursor.getString(0));
				categoryDataItem.put("CategoryName", cursor.getString(1));
				categoryData.add(categoryDataItem);
			}
		} catch (Exception ex) {
			categoryData = null;
			System.out.println("getChildCategoryList"+ex.getMessage());
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
			db = null;
			if (dbHelper != null) {
				dbHelper.close();
			}
			dbHelper = null;
		}
		return categoryData;
	}

	public static String getCategoryName(Context context, String CategoryId,
			boolean isnews) {
		dbHelper = new DBHelper(context, DB_NAME, null, DB_VERSION);
		db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		// null when no matching category exists
		String categoryName = null;
		String sql = "";
		try {
			if (isnews) {
				sql = "select NewsCategoryName from NewsCategory where NewsCategoryId=? ";
			} else {
				sql = "select ServiceCategoryIdName from ServiceCategory where ServiceCategoryId=? ";
			}
			cursor = db.rawQuery(sql, new String[] { String.valueOf(CategoryId) });
			// If several rows match, the loop keeps the name from the last row read.
			while (cursor.moveToNext()) {
				categoryName = cursor.getString(0);
			}
		} catch (Exception ex) {
			// An error yields the empty string, which differs from null, the result when no row
			// matched.
			categoryName = "";
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
			db = null;
			if (dbHelper != null) {
				dbHelper.close();
			}
			dbHelper = null;
		}
		return categoryName;
	}

	/**
	 * Returns 1 after both tables are rebuilt, and 0 if any exception occurs, including a record
	 * with no module key.
	 */
	public static int insertCategory(Context context,
			List<HashMap<String, String>> data) {
		dbHelper = new DBHelper(context, DB_NAME, null, DB_VERSION);
		db = dbHelper.getWritableDatabase();
		try {
			String insertNews = "insert into NewsCategory (NewsCategoryId,ParentId,NewsCategoryName,IndexOf) values(?,?,?,?)";
			String insertService = "insert into ServiceCategory (ServiceCategoryId,ParentId,ServiceCategoryIdName,IndexOf) values(?,?,?,?)";

			// Both tables are emptied first, so the input list becomes the whole category set
			// instead of being merged with it.
			db.delete("NewsCategory", null, null);
			db.delete("ServiceCategory", null, null);
			int count = data.size();
			for (int i = 0; i < count; i++) {
				// Records whose module is neither news nor service are skipped. Record keys map as
				// follows: link to the id, category to ParentId, title to the name, and indexorder
				// to IndexOf.
				if (data.get(i).get("module").equals("news")) {
					db.execSQL(insertNews, new Object[] { data.get(i)
							.get("link"), data.get(i).get("category"), data
							.get(i).get("title"), data.get(i).get("indexorder") });
				} else if (data.get(i).get("module").equals("service")) {
					db.execSQL(insertService, new Object[] { data.get(i).get(
							"link"), data.get(i).get("category"), data.get(i)
							.get("title"), data.get(i).get("indexorder") });
				}
			}
		} catch (Exception ex) {
			return 0;
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
			db = null;
			if (dbHelper != null) {
				dbHelper.close();
			}
			dbHelper = null;
		}
		return 1;
	}
}
