/*
 * Base for the game's Robolectric tests. Before each test it launches UnityPlayerActivity, and
 * after each test it destroys the activity and resets the static state that would leak into the
 * next test. Helpers seed a QQ account and log in with it. Others read log lines by tag, keep only
 * messages sent to the AndroidSdkManager script object, and cut out the ones produced by a single
 * call.
 */
package com.tencent.tmgp.ljs;

import android.content.Intent;

import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.consts.EPlatform;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Starts the game as Android's launcher does; the stand-ins' state is cleared after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    protected ActivityController<UnityPlayerActivity> controller;
    protected UnityPlayerActivity activity;

    static ActivityController<UnityPlayerActivity> launch() {
        // Using the package's launcher intent starts the activity as the home screen would;
        // setup() then drives it through create, start, resume and visible.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.tencent.tmgp.ljs");
        return Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup();
    }

    @Before
    public void start() {
        controller = launch();
        activity = controller.get();
    }

    @After
    public void end() {
        controller.destroy();
        // The stub's login record is static, so without WGLogout a login would carry into the next
        // test.
        WGPlatform.WGLogout();
        WGPlatform.accounts.clear();
        UnityPlayerActivity.nick_name = null;
    }

    static void qqAccount() {
        // Seeds the account the WGPlatform stub signs in for QQ: the open id first, then the
        // nickname.
        WGPlatform.accounts.put(EPlatform.ePlatform_QQ.val(), new String[] {"qq-open-id", "QQ Nick"});
    }

    void loginWithQq() {
        qqAccount();
        activity.Unity_QQLogin();
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** What the game's script object has received, in order. */
    static List<String> unity() {
        List<String> messages = new ArrayList<>();
        for (String message : logs(UnityPlayer.TAG)) {
            // UnitySendMessage logs "object.method: message", so this keeps only messages to
            // AndroidSdkManager; for example "AndroidSdkManager.MSdk_Logout: noArgs" becomes
            // "MSdk_Logout: noArgs".
            if (message.startsWith("AndroidSdkManager.")) {
                messages.add(message.substring("AndroidSdkManager.".length()));
            }
        }
        return messages;
    }

    /** What the game's script object receives during the call. */
    static List<String> during(Runnable call) {
        // Counting before the call and slicing afterwards works because logs only grow during a
        // test; the sublist is a view of the freshly built list.
        int before = unity().size();
        call.run();
        List<String> all = unity();
        return all.subList(before, all.size());
    }
}
