/*
 * Receives platform callbacks and routes them two ways: wakeup, login and profile results call
 * methods on the static UnityPlayerActivity, while share, feedback and location results become
 * text broadcast locally under LOCAL_ACTION with a "Result" extra. The constructor must run first,
 * because it stores the activity and creates the broadcast manager that the other handlers depend
 * on.
 */
package com.tencent.tmgp.ljs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.tencent.msdk.api.CardRet;
import com.tencent.msdk.api.LocationRet;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.ShareRet;
import com.tencent.msdk.api.WGPlatformObserver;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.remote.api.PersonInfo;
import com.tencent.msdk.remote.api.RelationRet;
import com.tencent.msdk.tools.Logger;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class MsdkCallback implements WGPlatformObserver {

	public static final String LOCAL_ACTION = "com.tencent.tmgp.ljs";

	/**
	 * Static, so it is shared with the static sendResult; it stays null until a MsdkCallback is
	 * constructed, and results sent before then are silently dropped.
	 */
	private static LocalBroadcastManager lbm;
	/**
	 * Public and static so other code can reach the activity; each new MsdkCallback replaces it.
	 */
	public static UnityPlayerActivity mainActivity ;

	MsdkCallback(UnityPlayerActivity mainActivity) {
		MsdkCallback.mainActivity = mainActivity;
	
		Context context = mainActivity.getApplicationContext();
		// The manager is obtained from the application context, not from the activity itself.
		lbm = LocalBroadcastManager.getInstance(context);
	}

	/**
	 * Receivers registered for LOCAL_ACTION read the text from the "Result" extra.
	 */
	public static void sendResult(String result) {
		if (lbm != null) {
			Intent intent = new Intent(LOCAL_ACTION);
			intent.putExtra("Result", result);
			Logger.d("send: " + result);
			lbm.sendBroadcast(intent);
		}
	}


	/**
	 * 应用启动时，微信或手Q自动拉起应用回调
	 * @param wakeupRet
     */
	public void OnWakeupNotify(WakeupRet wakeupRet) {
		Log.d("Unity", "OnWakeupNotify: "+wakeupRet.flag);
		Log.d("Unity", "Platform: "+wakeupRet.platform);
		// The platform is stored before the flag is checked, so it is recorded even when the
		// wakeup fails.
		UnityPlayerActivity.platform = wakeupRet.platform;
		// Flags 0 and 3004 both count as logged in. Flag 3002 is ignored, 3003 asks the player to
		// pick an account, and 3001 reports a failed login with desc. Any other flag logs out.
		if(0 == wakeupRet.flag || 3004 == wakeupRet.flag)
		{
			Logger.d("login success flag:"+wakeupRet.flag);
			mainActivity.Msdk_LoginSuccess();
		}
		else if (3002 == wakeupRet.flag)
		{
			// 不做处理
		}
		else if(wakeupRet.flag == 3003)
		{
			// 选择账号界面
			Logger.d("diff account");
			mainActivity.Msdk_SelectAccount();
		}
		else if(wakeupRet.flag == 3001)
		{
			Logger.d("need login");
			Log.w("Unity", "Need Login");
			mainActivity.Msdk_LoginFailed(wakeupRet.desc);
		}
		else
		{
			Log.w("Unity", "Wake Up Flag Error");
			mainActivity.Msdk_Logout();
		}
	}


	// 用于登录后的回调处理(如更新UI)
	@Override
	public void OnLoginNotify(LoginRet loginRet) {
		Log.w("Unity", "On Login Flag: "+loginRet.flag);
		Log.w("Unity", "On Login Desc: "+loginRet.desc);
		Logger.d("called");
		Logger.d(loginRet.flag);
		// Only flag 0 stores the platform and reports success. Flag 3005 does nothing, and -3 logs
		// out. Any unlisted flag reaches default and logs out.
		switch(loginRet.flag) {
		case 3005:
			System.out.println("");
			break;
		case -3:
			Log.w("Unity", "Not In White List!");
			mainActivity.Msdk_Logout();
			System.out.println("");
			break;
		case 0:
			UnityPlayerActivity.platform = loginRet.platform;
			mainActivity.Msdk_LoginSuccess();
			break;
		case -2:
		case 1002:
		case 1003:
		case 2000:
		case 2001:
		case 2002:
		case 2004:
			Logger.d(loginRet.desc);
			Log.w("Unity", "Login Error: "+loginRet.desc);
			mainActivity.Msdk_LoginFailed(loginRet.desc);
			// 登录失败后继续执行默认分支登出
		default:
			Log.w("Unity", "Default Login Notify: "+loginRet.flag);
			mainActivity.Msdk_Logout();
			break;
		}
	}
	


	
	public void OnShareNotify(ShareRet shareRet) {
		Logger.d("called");
		String result;
		// Flag 0 is reported as success and any other flag as a failure. Both messages carry the
		// full ShareRet text.
		switch(shareRet.flag) {
		case 0:
			result = "Share success\n" + shareRet.toString();
			break;
		default:
			Logger.d(shareRet.desc);
			result = "Share faild: \n" + shareRet.toString();
			break;
		}
		sendResult(result);
	}

	/**
	 * 获取用户信息回调
	 * @param relationRet
     */
	public void OnRelationNotify(RelationRet relationRet) {
		if (relationRet.flag == 0) {
			// On success, only the first person in the list is used, and only their nickname
			// reaches the activity.
			PersonInfo person = relationRet.persons.get(0);
			mainActivity.Msdk_GetPersonSuccess(person.nickName);
		}
		else
		{
			mainActivity.Msdk_GetPersonFailure();
		}
	}	
	
	public void OnFeedbackNotify(int flag, String desc) {
		// With flag 1 and desc "ok", this gives "flag: 1; desc: ok;".
		String result = String.format(Locale.CHINA, "flag: %d; desc: %s;", flag, desc);
		Logger.d(result);
		sendResult(result);
	}
	
	
	public byte[] OnCrashExtDataNotify() {
		return "OnCrashExtDataNotify test crash java".getBytes();
	}
	
	@SuppressLint("SimpleDateFormat")
	public String OnCrashExtMessageNotify() {
		
		Logger.d("OnCrashExtMessageNotify called");
		
		// Stamps the extra crash message with the current local time in yyyy-MM-dd HH:mm:ss form.
		java.util.Date now = new java.util.Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = simpleDateFormat.format(now);
		
		return "new Upload extra crashing message for bugly on " + date;
	}
	

	/**
	 * Card results are accepted but ignored.
	 */
	@Override
	public void OnAddWXCardNotify(CardRet cardRet) {
	}

	@Override
	public void OnLocationNotify(RelationRet relationRet) {
		Logger.d(relationRet);
		sendResult(relationRet.toString());
	}

	@Override
	public void OnLocationGotNotify(LocationRet locationRet) {
		Logger.d(locationRet.toString());
		// Puts each field on its own line, in the order flag, platform, longitude, latitude.
		String result = "flag: " + locationRet.flag + "\n" + 
				"platform: " + locationRet.platform + "\n" +
				"longitude: " + locationRet.longitude + "\n" + 
				"latitude: " + locationRet.latitude;
		
		sendResult(result);
	}
}
