package com.tencent.tmgp.ljs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.tencent.msdk.api.WGPlatform;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LaunchTest extends GameTest {
    @Test
    public void launchJoinsMsdkAndShowsUnity() {
        assertSame(activity, WGPlatform.activity);
        assertEquals("YOUR_QQ_APP_ID", WGPlatform.baseInfo.qqAppId);
        assertEquals(16777215, WGPlatform.permission);
        assertTrue(WGPlatform.observer instanceof MsdkCallback);
        assertTrue(WGPlatform.saveUpdateObserver instanceof SaveUpdateDemoObserver);
        assertTrue(WGPlatform.groupObserver instanceof MsdkGroupCallback);
        assertTrue(WGPlatform.realNameAuthObserver instanceof MsdkRealNameAuthCallback);
        assertTrue(WGPlatform.adObserver instanceof MsdkADCallback);
        assertTrue(logs(WGPlatform.TAG).contains("handleCallback " + activity.getIntent()));
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(activity.mUnityPlayer, content.getChildAt(0));
        assertTrue(activity.mUnityPlayer.isFocused());
    }

    @Test
    public void duplicateHandsOnItsIntentAndFinishes() {
        ActivityController<UnityPlayerActivity> second =
                Robolectric.buildActivity(UnityPlayerActivity.class, new Intent("second")).create();
        assertTrue(second.get().isFinishing());
        assertTrue(logs(WGPlatform.TAG).contains("handleCallback " + second.get().getIntent()));
        second.destroy();
        assertSame(activity, WGPlatform.activity);
        assertFalse(activity.isFinishing());
    }
}
