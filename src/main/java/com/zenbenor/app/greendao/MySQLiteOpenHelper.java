package com.zenbenor.app.greendao;

import android.content.Context;

import com.zenbenor.app.greendao.dao.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the app's database. Unlike DaoMaster.DevOpenHelper it keeps the saved accounts and the
 * search history on a schema upgrade: it only creates the tables that are missing.
 */
public class MySQLiteOpenHelper extends DaoMaster.OpenHelper {

    public MySQLiteOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoMaster.createAllTables(db, true);
    }
}
