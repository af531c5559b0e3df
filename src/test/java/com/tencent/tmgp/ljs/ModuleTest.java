/*
 * Checks that QQModule reads MSDK state through WGPlatform: the QQ app's version from the package
 * manager, and the login record, which the module's logout clears. Also checks the MD5 digest
 * format of GetMd5.
 */
package com.tencent.tmgp.ljs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.tencent.tmgp.ljs.submodule.QQModule;

import org.junit.Test;

public class ModuleTest extends GameTest {
    @Test
    public void moduleCallsReadMsdk() {
        QQModule qq = new QQModule();
        assertNull(qq.callWGGetPlatformAPPVersion());
        PackageInfo app = new PackageInfo();
        app.packageName = "com.tencent.mobileqq";
        app.versionName = "";
        shadowOf(activity.getPackageManager()).installPackage(app);
        // The stub would return the empty version name, yet the module call must still give null.
        assertNull(qq.callWGGetPlatformAPPVersion());
        app.versionName = "8.9.0";
        shadowOf(activity.getPackageManager()).installPackage(app);
        assertEquals("8.9.0", qq.callWGGetPlatformAPPVersion());

        loginWithQq();
        assertEquals("qq-open-id", qq.callWGGetLoginRecord().open_id);
        qq.logout();
        // After the module's logout, the record's open id must be null.
        assertNull(qq.callWGGetLoginRecord().open_id);
    }

    @Test
    public void md5IsThirtyTwoUpperCaseHexCharacters() {
        // MD5 of "hello" as 32 uppercase hex characters.
        assertEquals("5D41402ABC4B2A76B9719D911017C592", UnityPlayerActivity.GetMd5("hello"));
    }
}
