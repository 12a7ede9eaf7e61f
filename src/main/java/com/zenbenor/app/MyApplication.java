/*
 * Sets up process-wide services when the Android application starts. onCreate stores the
 * application context in a static field, then init configures MMKV, the video player factory,
 * FileDownloader and UMConfigure pre-initialisation, then initDB opens the database. The DAO
 * session is published through a static field, so both the context and the session stay null until
 * onCreate has run.
 */
package com.zenbenor.app;

import android.app.Application;
import android.content.Context;

import xyz.doikki.videoplayer.ijk.IjkPlayerFactory;
import xyz.doikki.videoplayer.player.VideoViewConfig;
import xyz.doikki.videoplayer.player.VideoViewManager;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.mmkv.MMKV;
import com.umeng.commonsdk.UMConfigure;
import com.zenbenor.app.greendao.MySQLiteOpenHelper;
import com.zenbenor.app.greendao.dao.DaoMaster;
import com.zenbenor.app.greendao.dao.DaoSession;
import com.zenbenor.app.utils.ExtKt;

public class MyApplication extends Application {

    public static Context mContext;

    public static DaoSession getDaoSession() {
        return mDaoSession;
    }

    public static DaoSession mDaoSession;

    DaoMaster mDaoMaster;
    MySQLiteOpenHelper mHelper;



    public Context getInstance() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        init();
        initDB();

    }

    private void init() {
        MMKV.initialize(this);
        VideoViewManager.setConfig(VideoViewConfig.newBuilder()
                .setLogEnabled(true)//开启日志

                .setPlayerFactory(IjkPlayerFactory.create())
                .build());
        FileDownloader.setupOnApplicationOnCreate(this);

        UMConfigure.preInit(this, "YOUR_UMENG_APPKEY", ExtKt.getAppStoreChannel(this));

    }




    void initDB() {
        mHelper = new MySQLiteOpenHelper(this, "zenbenor.db");
        // The session is built from the writable database that the helper returns for the file
        // named above, and getDaoSession hands out this one session.
        mDaoMaster = new DaoMaster(mHelper.getWritableDb());
        mDaoSession = mDaoMaster.newSession();
    }



}
