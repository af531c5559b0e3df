/*
 * Handles ad events: each notification is logged and forwarded as text through
 * MsdkCallback.sendResult, and a back press closes the ad in the reported scene.
 */
package com.tencent.tmgp.ljs;

import com.tencent.msdk.api.ADRet;
import com.tencent.msdk.api.WGADObserver;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.tools.Logger;

class MsdkADCallback implements WGADObserver {

	public void OnADNotify(ADRet ret) {
		Logger.d(ret.toString());
		MsdkCallback.sendResult(ret.toString()); 
	}

	public void OnADBackPressedNotify(ADRet ret) {
		Logger.d("MsdkADCallback OnADBackPressedNotify:" + ret.toString());
		WGPlatform.WGCloseAD(ret.scene);
	}

}
