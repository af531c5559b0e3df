// Stand-in for MSDK's WeChat card result; the project reads none of it.
package com.tencent.msdk.api;

public class CardRet {
}
