package cn.aldevia.wrapper.util;

import android.util.Log;

import cn.aldevia.sdk.common.Loggable;

/**
 * Writes each BaseLog line to android.util.Log. BaseLog's levels are Log's priorities, so the
 * level is passed on as it is.
 */
public class AndroidLogger implements Loggable {

    @Override
    public void log(int level, String tag, String msg) {
        Log.println(level, tag, msg);
    }
}
