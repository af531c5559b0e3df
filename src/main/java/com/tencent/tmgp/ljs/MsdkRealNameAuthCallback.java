/*
 * Reacts to real-name authentication results. Each result is printed, and flag 0 starts a fresh
 * login with ePlatform_None. Flag -1, including error code 101, only prints empty lines, and other
 * flags do nothing.
 */
package com.tencent.tmgp.ljs;

import com.tencent.msdk.api.RealNameAuthRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.WGRealNameAuthObserver;
import com.tencent.msdk.consts.EPlatform;

class MsdkRealNameAuthCallback implements WGRealNameAuthObserver {

	@Override
	public void OnRealNameAuthNotify(RealNameAuthRet ret) {
		System.out.println(ret.toString());
		switch (ret.flag)
		{
			case -1:
				System.out.println("");
				if(ret.errorCode == 101)
				{
					System.out.println("");
				}
				break;
			case 0:
				System.out.println("");
				WGPlatform.WGLogin(EPlatform.ePlatform_None);
				break;
		}

	}

}
