/*
 * Checks the login traffic between MSDK's callbacks and the game's Unity script object. Each test
 * seeds accounts in the WGPlatform stub, then either calls a Unity-facing method on the activity
 * or feeds a result to a registered observer. It compares the AndroidSdkManager messages produced
 * by that one call, as collected by during(). The stub answers logins and profile queries inside
 * the call, so every reply is logged before during() slices the log. Along with login, wake-up and
 * real-name flags, the tests cover the kept record, logout, account switching, the derived guest
 * account and the calls that reach TP2Sdk.
 */
package com.tencent.tmgp.ljs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.RealNameAuthRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.tersafe2.TP2Sdk;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class LoginTest extends GameTest {
    /**
     * Expected when there is no login record: the stub's empty record has flag -2 and desc "no
     * login record", which reaches Unity as a failure followed by a logout.
     */
    static final List<String> FAIL_THEN_LOGOUT = Arrays.asList("Msdk_LoginFail: no login record", "MSdk_Logout: noArgs");
    /**
     * Expected when a call ends in a plain logout, for example login flags -3 and 1234.
     */
    static final List<String> LOGOUT = Collections.singletonList("MSdk_Logout: noArgs");

    static String last(List<String> messages) {
        return messages.get(messages.size() - 1);
    }

    static List<String> loginNotify(int flag) {
        LoginRet ret = new LoginRet();
        ret.flag = flag;
        ret.desc = "desc " + flag;
        // Calls the observer as MSDK would and returns only the messages Unity gets during that
        // call.
        return during(() -> WGPlatform.observer.OnLoginNotify(ret));
    }

    static List<String> wakeUp(int flag, EPlatform platform) {
        WakeupRet ret = new WakeupRet();
        ret.flag = flag;
        ret.desc = "desc " + flag;
        // platform holds EPlatform's code, for example 2 for QQ.
        ret.platform = platform.val();
        return during(() -> WGPlatform.observer.OnWakeupNotify(ret));
    }

    @Test
    public void startUpLoginUsesTheKeptLogin() {
        // Start-up with no record must fail and log out, and it must initialise TP2Sdk with game
        // id 19046.
        assertEquals(FAIL_THEN_LOGOUT, during(activity::Unity_CallInit));
        assertTrue(logs(TP2Sdk.TAG).contains("initEx 19046,YOUR_TP2_APP_KEY"));
        loginWithQq();
        // After a QQ login, start-up reuses the kept record, with 2 for QQ, and the nickname is
        // already held, so it appears in the success message.
        assertEquals("MSdk_LoginSuccess: 2,qq-open-id,QQ Nick", during(activity::Unity_CallInit).get(0));
    }

    @Test
    public void qqLogin() {
        qqAccount();
        // On the first login the nickname in the success message is still null; the name follows
        // in MSdk_GetUserName.
        assertEquals(Arrays.asList("MSdk_LoginSuccess: 2,qq-open-id,null", "MSdk_GetUserName: QQ Nick"),
                during(activity::Unity_QQLogin));
        // TP2Sdk must be told account type 1 and world 1, with the QQ open id and an empty role
        // id.
        assertEquals("onUserLogin 1,1,qq-open-id,", last(logs(TP2Sdk.TAG)));
    }

    @Test
    public void weChatLoginNormalAndByQrCode() {
        WGPlatform.accounts.put(EPlatform.ePlatform_Weixin.val(), new String[] {"wx-open-id", "WX Nick"});
        // Unity receives 4 for WeChat rather than EPlatform's value of 1, while QQ's 2 matches its
        // value.
        assertEquals(Arrays.asList("MSdk_LoginSuccess: 4,wx-open-id,null", "MSdk_GetUserName: WX Nick"),
                during(activity::Unity_WxLoginNormal));
        // By the QR-code login the nickname from the first login is held, so it appears in the
        // success message.
        assertEquals(Arrays.asList("MSdk_LoginSuccess: 4,wx-open-id,WX Nick", "MSdk_GetUserName: WX Nick"),
                during(activity::Unity_WxLoginQRC));
        // Each of the two WeChat logins reports to TP2Sdk as account type 2.
        assertEquals(2, Collections.frequency(logs(TP2Sdk.TAG), "onUserLogin 2,1,wx-open-id,"));
    }

    @Test
    public void loginFlags() {
        // With no QQ account seeded, the stub answers with flag 1002 and "login cancelled", which
        // Unity gets as a failure and then a logout.
        assertEquals(Arrays.asList("Msdk_LoginFail: login cancelled", "MSdk_Logout: noArgs"), during(activity::Unity_QQLogin));
        assertEquals(LOGOUT, loginNotify(-3));
        assertEquals(LOGOUT, loginNotify(1234));
        // Flag 3005 sends Unity nothing at all.
        assertEquals(Collections.emptyList(), loginNotify(3005));
    }

    @Test
    public void selectAccount() {
        // With no login record, selecting an account sends only a logout.
        assertEquals(LOGOUT, during(() -> activity.Unity_SelectAccount(true)));
        loginWithQq();
        // With a record, passing false still logs in from it.
        assertEquals("MSdk_LoginSuccess: 2,qq-open-id,QQ Nick", during(() -> activity.Unity_SelectAccount(false)).get(0));
    }

    @Test
    public void logoutForgetsTheLogin() {
        loginWithQq();
        assertEquals(LOGOUT, during(activity::Unity_Logout));
        // Logout must clear the static open_id, reset platform to ePlatform_None's 0 and drop the
        // current module.
        assertNull(UnityPlayerActivity.open_id);
        assertEquals(EPlatform.ePlatform_None.val(), UnityPlayerActivity.platform);
        assertNull(activity.currentModule);
        // A later start-up must then find no record.
        assertEquals(FAIL_THEN_LOGOUT, during(activity::Unity_CallInit));
    }

    @Test
    public void guestAccountIsDerivedOnceAndKept() throws Exception {
        ContentResolver resolver = activity.getContentResolver();
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "android-id");
        String account = activity.Unity_GetQuestAccount();
        // The guest account is the name-based (version 3, MD5) UUID of the ANDROID_ID's UTF-8
        // bytes, followed by "@UniPay".
        assertEquals(UUID.nameUUIDFromBytes("android-id".getBytes("utf8")) + "@UniPay", account);
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "other-id");
        // Changing ANDROID_ID afterwards must not change the answer, so the first result is kept.
        assertEquals(account, activity.Unity_GetQuestAccount());

        // Clearing the game's preferences file forces the account to be derived again.
        activity.getSharedPreferences(UnityPlayerActivity.prefsFile, Context.MODE_PRIVATE).edit().clear().commit();
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("device-id");
        // With this ANDROID_ID and READ_PHONE_STATE granted, the account must come from the
        // telephony device id instead.
        assertEquals(UUID.nameUUIDFromBytes("device-id".getBytes("utf8")) + "@UniPay", activity.Unity_GetQuestAccount());
    }

    @Test
    public void wakeUpFlags() {
        Intent intent = new Intent("wake");
        // newIntent delivers the intent to the running activity, which must pass it on to
        // handleCallback.
        controller.newIntent(intent);
        assertTrue(logs(WGPlatform.TAG).contains("handleCallback " + intent));
        loginWithQq();
        assertEquals("MSdk_LoginSuccess: 2,qq-open-id,QQ Nick", wakeUp(0, EPlatform.ePlatform_QQ).get(0));
        // Flag 0 logs in from the record. Flag 3003 asks Unity to select an account, 3001 reports
        // a failure carrying the result's desc, 3002 sends nothing and -1 logs out.
        assertEquals(Collections.singletonList("MSdk_NeedSelectAccount: noArgs"), wakeUp(3003, EPlatform.ePlatform_QQ));
        assertEquals(Collections.singletonList("Msdk_LoginFail: desc 3001"), wakeUp(3001, EPlatform.ePlatform_QQ));
        assertEquals(Collections.emptyList(), wakeUp(3002, EPlatform.ePlatform_QQ));
        assertEquals(LOGOUT, wakeUp(-1, EPlatform.ePlatform_QQ));
    }

    @Test
    public void refusedNameQueryTellsUnityTheNameHeld() {
        loginWithQq();
        // In the stub a WeChat profile query is answered only for a WeChat record, so with a QQ
        // record the last message must carry the nickname already held.
        assertEquals("MSdk_GetUserName: QQ Nick", last(wakeUp(0, EPlatform.ePlatform_Weixin)));
    }

    @Test
    public void realNameCheckPassedLogsIn() {
        loginWithQq();
        RealNameAuthRet ret = new RealNameAuthRet();
        ret.flag = -1;
        // A failed real-name check (-1) sends nothing; a passed one (0) logs in from the record.
        assertEquals(Collections.emptyList(), during(() -> WGPlatform.realNameAuthObserver.OnRealNameAuthNotify(ret)));
        ret.flag = 0;
        assertEquals("MSdk_LoginSuccess: 2,qq-open-id,QQ Nick",
                during(() -> WGPlatform.realNameAuthObserver.OnRealNameAuthNotify(ret)).get(0));
    }
}
