// Stand-in for MSDK's login result and login record.
package com.tencent.msdk.api;

public class LoginRet {
    public int flag;
    public String desc;
    public int platform;
    public String open_id;
}
