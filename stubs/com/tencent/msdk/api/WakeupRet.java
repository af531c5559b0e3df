// Stand-in for MSDK's wake-up result (the game opened by QQ or WeChat).
package com.tencent.msdk.api;

public class WakeupRet {
    public int flag;
    public String desc;
    public int platform;
}
