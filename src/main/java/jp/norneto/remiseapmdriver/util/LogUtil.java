/*
 * Sends messages to Android's log under one fixed tag, choosing the Log method by level.
 */
package jp.norneto.remiseapmdriver.util;

import android.util.Log;

/**
 * ログのユーティリティークラスです。
 */
public class LogUtil {

    /**
     * タグ名
     */
    private static final String TAG_NAME = "rmsapmdriver";

    /**
     * ログを出力する。
     * @param logLevel
     * @param msg
     */
    public static void log(int logLevel, String msg) {
        // Only ERROR, WARN, INFO, DEBUG and VERBOSE are handled, and any other level value, such
        // as Log.ASSERT, writes nothing.
        switch (logLevel) {
            case Log.ERROR :
                Log.e(TAG_NAME, msg);
                break;
            case Log.WARN :
                Log.w(TAG_NAME, msg);
                break;
            case Log.INFO:
                Log.i(TAG_NAME, msg);
                break;
            case Log.DEBUG:
                Log.d(TAG_NAME, msg);
                break;
            case Log.VERBOSE:
                Log.v(TAG_NAME, msg);
                break;
        }
    }
}
