package com.lorrarel.hua.activity.phone.contentObserver;

import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

/**
 * Logs each change to the call log database and keeps no state; selfChange is ignored.
 */
public class CallLogsContentObserver extends ContentObserver {


    /**
     * Constructor.
     *
     * @param handler The handler to run {@link #onChange} on, or null if none.
     */
    public CallLogsContentObserver(Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange) {
        Log.i("huahua","通话记录数据库发生了变化");
    }
}
