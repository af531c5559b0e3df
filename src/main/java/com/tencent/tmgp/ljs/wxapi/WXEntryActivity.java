/*
 * Weixin callback activity with an empty body; everything it does is inherited.
 */
package com.tencent.tmgp.ljs.wxapi;

import com.tencent.msdk.weixin.BaseWXEntryActivity;

public class WXEntryActivity extends BaseWXEntryActivity{
}
