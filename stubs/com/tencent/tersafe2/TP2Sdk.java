// Stand-in for the TP2 anti-cheat SDK: logs what it is told.
package com.tencent.tersafe2;

import android.util.Log;

public class TP2Sdk {
    public static final String TAG = "TP2Sdk";

    public static void initEx(int gameId, String appKey) {
        Log.i(TAG, "initEx " + gameId + "," + appKey);
    }

    public static void onUserLogin(int accountType, int worldId, String openId, String roleId) {
        Log.i(TAG, "onUserLogin " + accountType + "," + worldId + "," + openId + "," + roleId);
    }
}
