/*
 * QQ module: reports the QQ platform and asks for the player's QQ profile, telling the activity
 * when that request fails.
 */
package com.tencent.tmgp.ljs.submodule;

import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.tmgp.ljs.module.BaseModule;

public class QQModule extends BaseModule{
	@Override
	public EPlatform GetPlatform(){
		return EPlatform.ePlatform_QQ;
	}

	@Override
	public void GetAccountName(){
	    if (!WGPlatform.WGQueryQQMyInfo()) {
	    	mainActivity.Msdk_GetPersonFailure();
	    }
}
}
