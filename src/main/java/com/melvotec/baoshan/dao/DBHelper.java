/*
 * SQLite open helper for the two category tables. onCreate uses if-not-exists, so it creates
 * nothing new on an existing database. Any version change drops both tables and rebuilds them
 * empty.
 */
package com.melvotec.baoshan.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the two category tables that DBAdapter reads and writes. ParentId 0 marks a top
 * category; IndexOf orders the categories.
 */
public class DBHelper extends SQLiteOpenHelper {

	public DBHelper(Context context, String name, CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists NewsCategory (NewsCategoryId text, ParentId text, NewsCategoryName text, IndexOf integer)");
		db.execSQL("create table if not exists ServiceCategory (ServiceCategoryId text, ParentId text, ServiceCategoryIdName text, IndexOf integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Stored rows are not migrated; the category data is gone until it is inserted again.
		db.execSQL("drop table if exists NewsCategory");
		db.execSQL("drop table if exists ServiceCategory");
		onCreate(db);
	}
}
