package com.lorrarel.hua.activity.phone.contentObserver;

import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

/**
 * Logs each change to the SMS database and keeps no state; selfChange is ignored.
 */
public class SmssContentObserver extends ContentObserver {


    /**
     * Constructor.
     *
     * @param handler The handler to run {@link #onChange} on, or null if none.
     */
    public SmssContentObserver(Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange) {
        Log.i("huahua","短信息数据库发生了变化");
    }
}
