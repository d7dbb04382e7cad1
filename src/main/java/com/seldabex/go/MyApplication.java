/*
 * At process start, before any activity runs, it stores the database folder and package name in
 * Constant and makes a Databasehelper that creates and opens the database, which activities reach
 * through getDBHelperObject.
 */
package com.seldabex.go;

import android.app.Application;

import com.seldabex.go.util.Databasehelper;

import java.io.IOException;

public class MyApplication extends Application {

	private Databasehelper dbHelper;

	@Override
	public void onCreate() {
		super.onCreate();
		Constant.DB_PATH = getDatabasePath("DMGO_v3.9.2.sqlite").getParent() + "/";
		Constant.setPackageName(getPackageName());
		dbHelper = new Databasehelper(this);
		try {
			dbHelper.createDataBase();
		} catch (IOException e) {
			throw new Error("Error creating database");
		}
		dbHelper.openDataBase();
	}

	public Databasehelper getDBHelperObject() {
		return dbHelper;
	}
}
