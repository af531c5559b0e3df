// Stand-in for MSDK's entry point. It keeps what the game registers, so a test can deliver to the
// observers what QQ, WeChat or MSDK's servers would send. The account that QQ or WeChat would sign
// in is only what a test's or run's own call puts in `accounts`.
package com.tencent.msdk.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.remote.api.PersonInfo;
import com.tencent.msdk.remote.api.RelationRet;

import java.util.HashMap;
import java.util.Map;

public class WGPlatform {
    public static final String TAG = "WGPlatform";
    /** The extra that marks an intent as a launch from the hall. */
    public static final String HALL_EXTRA = "msdk.launchFromHall";

    /** Platform value to {open id, nickname}. */
    public static final Map<Integer, String[]> accounts = new HashMap<>();

    public static Activity activity;
    public static MsdkBaseInfo baseInfo;
    public static int permission;
    public static WGPlatformObserver observer;
    public static WGSaveUpdateObserver saveUpdateObserver;
    public static WGGroupObserver groupObserver;
    public static WGRealNameAuthObserver realNameAuthObserver;
    public static WGADObserver adObserver;

    private static LoginRet record = noRecord();

    private static LoginRet noRecord() {
        LoginRet none = new LoginRet();
        none.flag = -2;
        none.desc = "no login record";
        return none;
    }

    public static void Initialized(Activity gameActivity, MsdkBaseInfo info) {
        activity = gameActivity;
        baseInfo = info;
    }

    public static boolean IsDifferentActivity(Activity gameActivity) {
        return activity != null && activity != gameActivity;
    }

    public static void onDestory(Activity gameActivity) {
        Log.d(TAG, "onDestory " + gameActivity);
        if (activity == gameActivity) {
            activity = null;
        }
    }

    public static void WGSetPermission(int value) {
        Log.d(TAG, "WGSetPermission " + value);
        permission = value;
    }

    public static void WGSetObserver(WGPlatformObserver value) {
        observer = value;
    }

    public static void WGSetSaveUpdateObserver(WGSaveUpdateObserver value) {
        saveUpdateObserver = value;
    }

    public static void WGSetGroupObserver(WGGroupObserver value) {
        groupObserver = value;
    }

    public static void WGSetRealNameAuthObserver(WGRealNameAuthObserver value) {
        realNameAuthObserver = value;
    }

    public static void WGSetADObserver(WGADObserver value) {
        adObserver = value;
    }

    public static boolean wakeUpFromHall(Intent intent) {
        return intent != null && intent.getBooleanExtra(HALL_EXTRA, false);
    }

    /**
     * This stub only logs the intent, whereas MSDK's handleCallback reads it to deliver login and
     * wake-up results.
     */
    public static void handleCallback(Intent intent) {
        Log.d(TAG, "handleCallback " + intent);
    }

    /**
     * This stub answers synchronously, calling OnLoginNotify before returning and taking the
     * account from accounts; MSDK's WGLogin hands off to QQ or WeChat and reports the result
     * later.
     */
    public static void WGLogin(EPlatform platform) {
        LoginRet ret = new LoginRet();
        String[] account = accounts.get(platform.val());
        if (platform == EPlatform.ePlatform_None) {
            WGGetLoginRecord(ret);
        } else if (account == null) {
            ret.flag = platform == EPlatform.ePlatform_QQ ? 1002 : 2004;
            ret.desc = "login cancelled";
        } else {
            record = new LoginRet();
            record.platform = platform.val();
            record.open_id = account[0];
            WGGetLoginRecord(ret);
        }
        observer.OnLoginNotify(ret);
    }

    public static void WGQrCodeLogin(EPlatform platform) {
        WGLogin(platform);
    }

    public static boolean WGSwitchUser(boolean useLocalAccount) {
        Log.d(TAG, "WGSwitchUser " + useLocalAccount);
        LoginRet ret = new LoginRet();
        if (WGGetLoginRecord(ret) == EPlatform.ePlatform_None.val()) {
            return false;
        }
        observer.OnLoginNotify(ret);
        return true;
    }

    public static int WGGetLoginRecord(LoginRet ret) {
        ret.flag = record.flag;
        ret.desc = record.desc;
        ret.platform = record.platform;
        ret.open_id = record.open_id;
        return ret.platform;
    }

    public static void WGLogout() {
        Log.d(TAG, "WGLogout");
        record = noRecord();
    }

    public static boolean WGQueryQQMyInfo() {
        return queryMyInfo(EPlatform.ePlatform_QQ);
    }

    public static boolean WGQueryWXMyInfo() {
        return queryMyInfo(EPlatform.ePlatform_Weixin);
    }

    /**
     * This stub calls OnRelationNotify within the call, whereas MSDK's profile query answers later
     * from its servers.
     */
    private static boolean queryMyInfo(EPlatform platform) {
        if (record.platform != platform.val()) {
            return false;
        }
        RelationRet ret = new RelationRet();
        PersonInfo person = new PersonInfo();
        person.nickName = accounts.get(platform.val())[1];
        ret.persons.add(person);
        observer.OnRelationNotify(ret);
        return true;
    }

    public static String WGGetPlatformAPPVersion(EPlatform platform) {
        String packageName = platform == EPlatform.ePlatform_Weixin ? "com.tencent.mm" : "com.tencent.mobileqq";
        try {
            return activity.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static void WGCloseAD(int scene) {
        Log.d(TAG, "WGCloseAD " + scene);
    }

    public static void onResume() {
        Log.d(TAG, "onResume");
    }

    public static void onRestart() {
        Log.d(TAG, "onRestart");
    }

    public static void onPause() {
        Log.d(TAG, "onPause");
    }

    public static void onStop() {
        Log.d(TAG, "onStop");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + "," + resultCode + "," + data);
    }
}
