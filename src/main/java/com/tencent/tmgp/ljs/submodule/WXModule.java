/*
 * Weixin module: reports the Weixin platform and asks for the player's Weixin profile, telling the
 * activity when that request fails.
 */
package com.tencent.tmgp.ljs.submodule;

import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.tmgp.ljs.module.BaseModule;

public class WXModule extends BaseModule{
	@Override
	public EPlatform GetPlatform(){
		return EPlatform.ePlatform_Weixin;	
	}
	
	@Override
	public void GetAccountName(){
	    if (!WGPlatform.WGQueryWXMyInfo()) {
	    	mainActivity.Msdk_GetPersonFailure();
	    }
	}
}
