/*
 * Abstract base for per-platform login modules. Subclasses name their platform and start an
 * account query, and the shared methods call WGPlatform for the login record, app version and
 * logout.
 */
package com.tencent.tmgp.ljs.module;

import android.util.Log;

import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.tmgp.ljs.UnityPlayerActivity;

public abstract class BaseModule {
	/**
	 * Must be set before GetAccountName runs, because subclasses call it when the query fails.
	 */
	public UnityPlayerActivity mainActivity;	
	public abstract EPlatform GetPlatform();
	public abstract void GetAccountName();
	public LoginRet callWGGetLoginRecord() {
        LoginRet loginRet = new LoginRet();
		int platform = WGPlatform.WGGetLoginRecord(loginRet);
		// The record is returned even on a platform mismatch, so callers must check it.
		if (platform != GetPlatform().val()){
			//没有使用当前方式登录过，那么ret的结果无意义
			Log.e("Unity","\u9427\u8bf2\u7d8d\u9a9e\u51b2\u5f74\u935c\u5c80\u7ca8\u93cb\u6ec0\u7b09\u9356\u5f52\u53a4\u951b\ufffd");
		}
		return loginRet;
	}
	public String callWGGetPlatformAPPVersion() {
		String version = WGPlatform.WGGetPlatformAPPVersion(GetPlatform());
		// An empty version becomes null, so callers get null for both missing and empty.
		if(version != null && version.isEmpty()){
			version = null;
		}
		return version;
	}
	public void logout(){
		WGPlatform.WGLogout();	
	}
}
