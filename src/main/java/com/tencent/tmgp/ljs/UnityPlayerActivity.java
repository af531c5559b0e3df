/*
 * Hosts the Unity player view and bridges it to the MSDK login platform. Unity calls the public
 * Unity_ methods to start QQ, WeChat or QR-code login, to switch or drop accounts, and to fetch a
 * persistent guest id. The Msdk_ methods report outcomes back to Unity through CallbackUnity
 * messages. onCreate builds the module list, initialises MSDK with its observers and a local
 * broadcast receiver, then creates the player; a duplicate launch instead hands its intent to MSDK
 * and finishes. The static platform, open_id and nick_name fields and currentModule carry the
 * session from Msdk_LoginSuccess until endModule, while lifecycle, input and activity-result
 * events are forwarded to the player and MSDK.
 */
package com.tencent.tmgp.ljs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.tools.Logger;
import com.tencent.tersafe2.TP2Sdk;
import com.tencent.tmgp.ljs.module.BaseModule;
import com.tencent.tmgp.ljs.submodule.QQModule;
import com.tencent.tmgp.ljs.submodule.WXModule;
import com.unity3d.player.UnityPlayer;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.UUID;

public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    public LocalBroadcastManager lbm;
    BroadcastReceiver mReceiver;

    /**
     * Codes sent to Unity as the first field of the login-success message, produced by
     * ePlatformToUnityPlatform; 0 marks an MSDK value it has no mapping for, and that method never
     * returns unityPlatform_tencentGuest.
     */
    protected static final int unityPlatform_none = 1;
	protected static final int unityPlatform_qq = 2;
    protected static final int unityPlatform_qqHall = 3;
	protected static final int unityPlatform_weiXin = 4;
	protected static final int unityPlatform_tencentGuest = 5;
	protected static final int unityPlatform_unknown = 0;

    /**
     * Platform codes passed to TP2Sdk.onUserLogin; Msdk_LoginSuccess maps QQ and QQ Hall to 1,
     * WeChat to 2 and anything else to 99.
     */
    protected static final int mtpPlatform_qq = 1;
    protected static final int mtpPlatform_weiXin = 2;
    protected static final int mtpPlatform_others = 99;

    /**
     * SharedPreferences file and key under which Unity_GetQuestAccount stores its generated id, so
     * later calls return the same string.
     */
    protected static final String prefsFile = "LingJianShan_Prefs";
    protected static final String prefsDeviceId = "Device_Id";

    /**
     * Static session state that outlives this instance; endModule resets platform and open_id, but
     * nick_name is only replaced by the next Msdk_GetPersonSuccess.
     */
    protected static int platform = EPlatform.ePlatform_None.val();
    protected static String open_id = null;
    protected static String nick_name = null;

    /**
     * The moduleList entry whose platform matched at login; null means no session, and
     * GetCachedUserName dereferences it without a check.
     */
    BaseModule currentModule;
    private ArrayList<BaseModule> moduleList;

    /**
     * True while the quit dialog is open, so onPause and onResume leave pausing and resuming the
     * player to the dialog.
     */
    boolean pauseByQuitPanel;

    /**
     * Checks each known MSDK value in turn, so ePlatform_Weixin.val() yields 4 and any unlisted
     * value falls through to 0.
     */
    protected int ePlatformToUnityPlatform(int ePlatform){
        if (ePlatform == EPlatform.ePlatform_None.val()){
            return unityPlatform_none;
        }
        if (ePlatform == EPlatform.ePlatform_QQ.val()){
            return unityPlatform_qq;
        }
        if (ePlatform == EPlatform.ePlatform_QQHall.val()){
            return unityPlatform_qqHall;
        }
        if (ePlatform == EPlatform.ePlatform_Weixin.val()){
            return unityPlatform_weiXin;
        }
        return unityPlatform_unknown;
    }

    /**
     * UnitySendMessage invokes the named method on the "AndroidSdkManager" GameObject with msg as
     * its one string argument; callers with nothing to send pass "noArgs".
     */
    public void CallbackUnity(String method, String msg){
        UnityPlayer.UnitySendMessage("AndroidSdkManager", method, msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // On a duplicate game activity the launch intent is still given to handleCallback before
        // finishing, and the rest of onCreate is skipped, leaving mUnityPlayer and lbm null;
        // onDestroy checks both for this case.
        if (WGPlatform.IsDifferentActivity(this)) {
            Logger.d("Warning!Reduplicate game activity was detected.Activity will finish immediately.");
            Logger.d(getIntent());
            WGPlatform.handleCallback(getIntent());
            finish();
        }else {
            moduleList = new ArrayList<>();
            moduleList.add(new QQModule());
            moduleList.add(new WXModule());
            // Every module gets a back-reference to this activity before any login result can
            // select it as currentModule.
            for (BaseModule module : moduleList) {
                module.mainActivity = this;
            }
            MsdkBaseInfo baseInfo = new MsdkBaseInfo();
            baseInfo.qqAppId = "YOUR_QQ_APP_ID"; // 设置您在MSDK申请的手Q AppId
            baseInfo.qqAppKey = "YOUR_QQ_APP_KEY"; // 设置您在MSDK申请的手Q AppKey

            baseInfo.wxAppId = "YOUR_WX_APP_ID"; // 设置您在MSDK申请的微信 AppId
            baseInfo.msdkKey = "YOUR_MSDK_KEY";

            baseInfo.offerId = "YOUR_OFFER_ID"; // 设置您在MSDK申请的offerId（支付用）
            baseInfo.appVersionName = ""; // 游戏版本号
            baseInfo.appVersionCode = -1;

            // Initialisation comes before the observer setters and handleCallback below, which act
            // on the initialised platform.
            WGPlatform.Initialized(this, baseInfo);
            //------设置支持的功能 start------
            // 设置MSDK支持的分享类型，全部分享类型
            WGPlatform.WGSetPermission(16777215);
            //------设置支持的功能 end------
            // 设置MSDK回调对象
            WGPlatform.WGSetObserver(new MsdkCallback(this));
            // 设置MSDK会员回调对象
            WGPlatform.WGSetSaveUpdateObserver(new SaveUpdateDemoObserver());
            //设置MSDK分享回调监听
            WGPlatform.WGSetGroupObserver(new MsdkGroupCallback());
            //设置实名认证回调对象
            WGPlatform.WGSetRealNameAuthObserver(new MsdkRealNameAuthCallback());
            WGPlatform.WGSetADObserver(new MsdkADCallback());

            // A launch from the QQ Hall is handled by wakeUpFromHall itself; any other launch
            // intent goes to handleCallback so MSDK can process data it carries.
            if (WGPlatform.wakeUpFromHall(getIntent())) {
                Log.w("Unity", "LoginPlatform is Hall");
                Logger.d(getIntent());
                // 说明是大厅过来游戏
            } else {
                Log.w("Unity", "LoginPlatform is not Hall");
                Logger.d(getIntent());
                // 说明不是大厅过来游戏,其他渠道的来源
                WGPlatform.handleCallback(getIntent());
            }

            //Register Msdk Broadcast
            lbm = LocalBroadcastManager.getInstance(this.getApplicationContext());
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    // Expects each broadcast on MsdkCallback.LOCAL_ACTION to carry extras holding
                    // a "Result" string, which is only logged.
                    String result = intent.getExtras().getString("Result");
                    Logger.d(result);
                }
            };
            lbm.registerReceiver(mReceiver, new IntentFilter(MsdkCallback.LOCAL_ACTION));

            // The window format is set before the player view exists; the player then fills the
            // content view and takes focus.
            getWindow().setFormat(PixelFormat.RGBX_8888);
            mUnityPlayer = new UnityPlayer(this);
            setContentView(mUnityPlayer);
            mUnityPlayer.requestFocus();
        }
    }

    //Unity call this at startup
    public void Unity_CallInit(){
        Log.w("Unity", "Init Calling");
        // Starts the TP2Sdk session, then requests an MSDK login with no specific platform.
        TP2Sdk.initEx(19046, "YOUR_TP2_APP_KEY");
        WGPlatform.WGLogin(EPlatform.ePlatform_None);
    }

    //Unity call this at qq login
    public void Unity_QQLogin(){
        Log.w("Unity", "QQ Login Received!");
        WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
    }


    //Unity call this at wx login
    public void Unity_WxLoginNormal(){
        Log.w("Unity", "WX Login Received!");
        WGPlatform.WGLogin(EPlatform.ePlatform_Weixin);
    }

    public void Unity_WxLoginQRC(){
        Log.w("Unity", "WX QRC Login Received!");
        WGPlatform.WGQrCodeLogin(EPlatform.ePlatform_Weixin);
    }

    //Unity call this at select an account
    public void Unity_SelectAccount(boolean useLocalAccount){
        // A false return means the switch did not happen, so the session is ended and Unity
        // receives MSdk_Logout.
        if (!WGPlatform.WGSwitchUser(useLocalAccount)){
            Msdk_Logout();
        }
    }

    //Unity call this at logout
    public void Unity_Logout(){
        Log.w("Unity", "Unity Logout!");
        Msdk_Logout();
    }

    public String Unity_GetQuestAccount(){
        UUID uuid = null;
        SharedPreferences prefs = this.getSharedPreferences(prefsFile, MODE_PRIVATE);
        String id = prefs.getString(prefsDeviceId, null);
        try {
        // Only the first call generates an id; later calls return the stored string unchanged,
        // suffix included.
        if(id == null){
            id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                    // Missing or known-bad Android id: fall back to the telephony device id
                    if (id == null || "9774d56d682e549c".equals(id)) {
                        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                        if ( tm != null ) {
                            String tmDevice = tm.getDeviceId();
                            if ( tmDevice != null ) {
                                uuid = UUID.nameUUIDFromBytes(tmDevice.getBytes("utf8"));
                            }
                        }
                        
                        // A random UUID is used when neither hardware id is available, and it is
                        // persisted below so later calls reuse it.
                        if (uuid == null) {
                            uuid = UUID.randomUUID();
                        }    
                    }else {
                        uuid = UUID.nameUUIDFromBytes(id.getBytes("utf8"));
                    }
            if (uuid != null) {
                id = uuid.toString();
            } else {
                id = GetMd5(System.currentTimeMillis() + "_" + Math.random());
            }

            // The suffix is added before saving, so stored and returned values both end in
            // "@UniPay"; apply writes to disk asynchronously, but the in-memory preferences
            // already hold the new value.
            id += "@UniPay";
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(prefsDeviceId, id);
            editor.apply();
        }

        }catch (UnsupportedEncodingException e){
            // UnsupportedEncodingException is checked, so it is rethrown unchecked to keep the
            // method signature free of it.
            throw new RuntimeException(e);
        }

        return id;
    }

    /**
     * Reads MSDK's login record and continues only when its flag is 0; any other flag ends the
     * session through Msdk_Logout.
     */
    public void Msdk_LoginSuccess(){
        Log.w("Unity", "Login Success!");
        LoginRet loginRet = new LoginRet();
        WGPlatform.WGGetLoginRecord(loginRet);
        if(0 == loginRet.flag){
            // Picks the first module whose GetPlatform().val() equals the static platform value.
            for (int i = 0; i < moduleList.size(); i++){
                if (platform == moduleList.get(i).GetPlatform().val()){
                    currentModule = moduleList.get(i);
                    break;
                }
            }

            if (currentModule != null){
                open_id = loginRet.open_id;
                int unity_platform = ePlatformToUnityPlatform(platform);
                int mtp_platform = mtpPlatform_others;
                // QQ and QQ Hall share one TP2Sdk code, so both logins report as mtpPlatform_qq.
                if(platform == EPlatform.ePlatform_QQ.val() || platform == EPlatform.ePlatform_QQHall.val())
                    mtp_platform = mtpPlatform_qq;
                else if (platform == EPlatform.ePlatform_Weixin.val())
                    mtp_platform = mtpPlatform_weiXin;

                TP2Sdk.onUserLogin(mtp_platform, 1, open_id, "");

                // Message format is "unityPlatform,openId,nickName"; with a QQ login before any
                // name is fetched it reads like "2,<open id>,null", because concatenating a null
                // String yields "null".
                CallbackUnity("MSdk_LoginSuccess", String.valueOf(unity_platform) + ',' + open_id + ',' + nick_name);
                // The account name is requested only after Unity already has the login message, so
                // the name arrives in a separate MSdk_GetUserName message.
                GetCachedUserName();
            }else {
                // An unmatched platform is treated as a failed login, so Unity receives
                // MSdk_Logout rather than a success.
                Log.e("Unity", "No Module Found\u95bf\u6db3\u62f7" + platform);
                Msdk_Logout();
            }

        }else {
            Msdk_Logout();
        }
    }

    public void Msdk_GetPersonSuccess(String userName){
        Log.w("Unity", "Msdk Get Person - " + userName);
        nick_name = userName;
        CallbackUserName();
    }

    /**
     * The failure path still notifies Unity, resending whatever nick_name already holds, which may
     * be null or from an earlier session.
     */
    public void Msdk_GetPersonFailure(){
        CallbackUserName();
    }

    private void CallbackUserName(){
        Log.w("Unity","Get Person - " + nick_name);
        CallbackUnity("MSdk_GetUserName", nick_name);
    }

    public void Msdk_LoginFailed(String failureMsg){
        Log.w("Unity", "Login Failed!");
        CallbackUnity("Msdk_LoginFail", failureMsg);
    }

    /**
     * Logs out of MSDK, clears the session state, then notifies Unity, in that order; the failure
     * branches of login and account switching also end here.
     */
    public void Msdk_Logout(){
        Log.w("Unity", "MSdk Logout!");
        WGPlatform.WGLogout();
        endModule();
        CallbackUnity("MSdk_Logout", "noArgs");
    }

    public void Msdk_SelectAccount(){
        Log.w("Unity", "Select Account!");
        CallbackUnity("MSdk_NeedSelectAccount", "noArgs");
    }

    /**
     * nick_name is left as is, so a later login message may carry the previous user's name until a
     * new one is fetched.
     */
    public void endModule(){
        open_id = null;
        platform = EPlatform.ePlatform_None.val();
        currentModule = null;
    }

    /**
     * Only called from the success branch after currentModule has been checked non-null.
     */
    private void GetCachedUserName(){
        currentModule.GetAccountName();
    }

    /**
     * Pauses the player and sets pauseByQuitPanel before showing the dialog; confirming ends the
     * process, while cancelling or any other dismissal runs the dismiss listener, which clears the
     * flag and resumes the player.
     */
    private void OnBackKeyDown()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.quit_panel_title));
        builder.setMessage(getString(R.string.quit_panel_content));
        pauseByQuitPanel = true;
        mUnityPlayer.pause();
        builder.setPositiveButton(getString(R.string.button_text_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
        builder.setNegativeButton(getString(R.string.button_text_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog quitPanel = builder.create();
        quitPanel.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                pauseByQuitPanel = false;
                mUnityPlayer.resume();
            }
        });
        quitPanel.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the quit dialog is open the player stays paused; the dialog's dismiss listener
        // resumes it instead.
        if(!pauseByQuitPanel)
            mUnityPlayer.resume();
        WGPlatform.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        WGPlatform.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(!pauseByQuitPanel)
            mUnityPlayer.pause();
        WGPlatform.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        WGPlatform.onStop();
    }

    @Override
    protected void onDestroy() {
        // The Unity player is shut down before the activity's own teardown; a finished duplicate
        // has none.
        if (mUnityPlayer != null) {
            mUnityPlayer.quit();
        }
        super.onDestroy();
        WGPlatform.onDestory(this);
        // lbm is only assigned on the non-duplicate path, so the receiver is unregistered only
        // when it was registered.
        if (lbm != null) {
            lbm.unregisterReceiver(mReceiver);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A relaunch into the running activity gets the same hall-or-callback routing as the
        // launch intent in onCreate.
        super.onNewIntent(intent);
        // 判断是不是插件过来的拉活包
        if (WGPlatform.wakeUpFromHall(intent)) {
            // 说明是大厅过来游戏
        } else {
            // 说明不是大厅过来游戏,其他渠道的来源
            WGPlatform.handleCallback(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

         super.onActivityResult(requestCode, resultCode, data);
         // Results of activities opened during login or sharing are passed on so MSDK can complete
         // those flows.
         WGPlatform.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_MULTIPLE key events are injected here; other events take normal dispatch and
        // reach onKeyDown or onKeyUp.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key press opens the quit dialog and reports the key as unhandled;
        // held repeats and all other keys go to the player.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            OnBackKeyDown();
            return false;
        }
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onTouchEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    /**
     * Hashes the string's bytes in the platform default charset and returns the 16-byte MD5 digest
     * as 32 uppercase hex characters.
     */
    public static String GetMd5(String original) {
        MessageDigest md = null;
        try{
            md = MessageDigest.getInstance("MD5");
        }catch (NoSuchAlgorithmException e){
            e.printStackTrace();
        }
        return ByteArrayToHex(md.digest(original.getBytes()));
    }

    public static String ByteArrayToHex(byte[] bytes)
    {
        char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        char[] resultCharArray = new char[bytes.length * 2];
        int idx = 0;
        for (byte b : bytes) {
            // b >>> 4 first widens the byte to int, so for b = 0xAB (-85) it gives 0x0FFFFFFA;
            // masking with 0x0f leaves 0xA, written as 'A', and the low nibble gives 'B'.
            resultCharArray[idx++] = hexDigits[b >>> 4 & 0x0f];
            resultCharArray[idx++] = hexDigits[b & 0x0f];
        }
        return new String(resultCharArray);
    }
}
