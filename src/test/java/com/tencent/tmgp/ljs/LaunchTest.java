/*
 * Checks what launching UnityPlayerActivity sets up and how the running activity routes lifecycle,
 * input and a second launch. After GameTest's launch, the MSDK stub must hold the activity, the
 * app's base info, the permission mask and the game's five observers. The Unity player view must
 * be the content's first child and have focus. A second activity created while the first is alive
 * must pass on its intent and finish without displacing the first. The back key must open a quit
 * panel that keeps Unity paused, even across an activity pause and resume, until it is cancelled.
 * Other events must reach the player and MSDK.
 */
package com.tencent.tmgp.ljs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.tencent.msdk.api.WGPlatform;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

public class LaunchTest extends GameTest {
    @Test
    public void launchJoinsMsdkAndShowsUnity() {
        assertSame(activity, WGPlatform.activity);
        assertEquals("YOUR_QQ_APP_ID", WGPlatform.baseInfo.qqAppId);
        // 16777215 is 0xFFFFFF, with all 24 low bits set.
        assertEquals(16777215, WGPlatform.permission);
        assertTrue(WGPlatform.observer instanceof MsdkCallback);
        assertTrue(WGPlatform.saveUpdateObserver instanceof SaveUpdateDemoObserver);
        assertTrue(WGPlatform.groupObserver instanceof MsdkGroupCallback);
        assertTrue(WGPlatform.realNameAuthObserver instanceof MsdkRealNameAuthCallback);
        assertTrue(WGPlatform.adObserver instanceof MsdkADCallback);
        // The launch intent itself must reach handleCallback, which the stub logs.
        assertTrue(logs(WGPlatform.TAG).contains("handleCallback " + activity.getIntent()));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The player view must sit directly in the content view, as its first child.
        assertSame(activity.mUnityPlayer, content.getChildAt(0));
        assertTrue(activity.mUnityPlayer.isFocused());
    }

    @Test
    public void duplicateHandsOnItsIntentAndFinishes() {
        // create() alone suffices, because the duplicate must already be finishing when onCreate
        // returns.
        ActivityController<UnityPlayerActivity> second =
                Robolectric.buildActivity(UnityPlayerActivity.class, new Intent("second")).create();
        assertTrue(second.get().isFinishing());
        assertTrue(logs(WGPlatform.TAG).contains("handleCallback " + second.get().getIntent()));
        second.destroy();
        // Destroying the duplicate must leave the first activity registered with WGPlatform and
        // still running.
        assertSame(activity, WGPlatform.activity);
        assertFalse(activity.isFinishing());
    }

    static String lastPlayerCall() {
        List<String> calls = logs(UnityPlayer.TAG);
        // Returns the most recent line under UnityPlayer's tag, which may be a player call or a
        // script message; it throws if nothing was logged.
        return calls.get(calls.size() - 1);
    }

    @Test
    public void backKeyOpensQuitPanelThatKeepsUnityPaused() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // ShadowAlertDialog's record is reset between tests, which the null check in
        // eventsReachUnityAndMsdk relies on.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.quit_panel_title), shadowOf(dialog).getTitle());
        assertEquals(activity.getString(R.string.quit_panel_content), shadowOf(dialog).getMessage());
        assertEquals(activity.getString(R.string.button_text_confirm), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        assertEquals(activity.getString(R.string.button_text_cancel), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        // Showing the panel pauses the player.
        assertEquals("pause", lastPlayerCall());
        // An activity pause and resume while the panel is showing must not resume the player.
        controller.pause().resume();
        assertEquals("pause", lastPlayerCall());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // AlertDialog dismisses through a message posted to the main looper after a button click,
        // so the looper is idled before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Cancelling the panel must resume the player.
        assertEquals("resume", lastPlayerCall());
    }

    @Test
    public void eventsReachUnityAndMsdk() {
        KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        activity.dispatchKeyEvent(key);
        // A back-key down with repeat count 1 is a held key, not a fresh press: it must be
        // forwarded to the player and must not open the panel, as the null dialog check below
        // confirms.
        KeyEvent heldBack = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1);
        activity.dispatchKeyEvent(heldBack);
        // Arguments are downTime, eventTime, action, x, y and metaState, giving a touch down at
        // (1, 1).
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        activity.dispatchTouchEvent(touch);
        Configuration config = new Configuration();
        activity.onConfigurationChanged(config);
        // The null result intent must be passed through; the stub logs it as "1,2,null".
        activity.onActivityResult(1, 2, null);
        // The pause comes last so that "pause" must be the final player line, reached without any
        // quit panel.
        controller.pause();
        List<String> player = logs(UnityPlayer.TAG);
        assertTrue(player.contains("injectEvent " + key));
        assertTrue(player.contains("injectEvent " + heldBack));
        assertTrue(player.contains("injectEvent " + touch));
        assertTrue(player.contains("configurationChanged " + config));
        assertEquals("pause", lastPlayerCall());
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertTrue(logs(WGPlatform.TAG).contains("onActivityResult 1,2,null"));
        assertTrue(logs(WGPlatform.TAG).contains("onPause"));
    }
}
