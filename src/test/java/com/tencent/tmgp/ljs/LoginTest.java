package com.tencent.tmgp.ljs;

import static org.junit.Assert.assertEquals;

import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.consts.EPlatform;

import org.junit.Test;

import java.util.List;

public class LoginTest extends GameTest {
    static String last(List<String> messages) {
        return messages.get(messages.size() - 1);
    }

    @Test
    public void refusedNameQueryTellsUnityTheNameHeld() {
        WGPlatform.accounts.put(EPlatform.ePlatform_QQ.val(), new String[] {"qq-open-id", "QQ Nick"});
        activity.Unity_QQLogin();
        WakeupRet wakeup = new WakeupRet();
        wakeup.platform = EPlatform.ePlatform_Weixin.val();
        WGPlatform.observer.OnWakeupNotify(wakeup);
        assertEquals("MSdk_GetUserName: QQ Nick", last(unity()));
    }
}
