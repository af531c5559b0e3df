/*
 * Robolectric tests that call the game's registered MSDK observers directly, as MSDK would, and
 * check the log lines they leave. Each test starts from the activity that GameTest launched, so
 * WGPlatform's observer fields already hold the game's callbacks. The tests also cover the ad back
 * key, the crash extras and the WeChat entry activity.
 */
package com.tencent.tmgp.ljs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.tencent.msdk.api.ADRet;
import com.tencent.msdk.api.ShareRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.tmgp.ljs.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.List;

public class CallbackTest extends GameTest {
    @Test
    public void shareAndAdResultsReachTheReceiver() {
        ShareRet share = new ShareRet();
        WGPlatform.observer.OnShareNotify(share);
        ADRet ad = new ADRet();
        ad.scene = 3;
        WGPlatform.adObserver.OnADNotify(ad);
        // Runs whatever the callbacks posted to the main looper, so their log lines exist before
        // the logs are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> logged = logs("MSDK");
        // The share result's text follows a fixed "Share success" line inside one log message
        // under the MSDK tag.
        assertTrue(logged.contains("Share success\n" + share));
        // Once from the ad observer itself, once from the receiver.
        assertEquals(2, Collections.frequency(logged, ad.toString()));
    }

    @Test
    public void adBackKeyClosesThatScenesAd() {
        ADRet ad = new ADRet();
        ad.scene = 3;
        WGPlatform.adObserver.OnADBackPressedNotify(ad);
        // The back-pressed callback must close the ad for the result's own scene, here 3.
        assertTrue(logs(WGPlatform.TAG).contains("WGCloseAD 3"));
    }

    @Test
    public void crashExtrasCarryBytesAndADatedMessage() {
        // The crash data is the bytes of a fixed string, and the message must end in " on " and a
        // yyyy-MM-dd HH:mm:ss timestamp.
        assertArrayEquals("OnCrashExtDataNotify test crash java".getBytes(), WGPlatform.observer.OnCrashExtDataNotify());
        assertTrue(WGPlatform.observer.OnCrashExtMessageNotify().matches(".* on \\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
    }

    @Test
    public void weChatCallbackHandsOnItsIntentAndFinishes() {
        // create() alone is enough, because the entry activity must already have passed on its
        // intent and be finishing once onCreate returns.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent("wx")).create().get();
        assertTrue(entry.isFinishing());
        assertTrue(logs(WGPlatform.TAG).contains("handleCallback " + entry.getIntent()));
    }
}
