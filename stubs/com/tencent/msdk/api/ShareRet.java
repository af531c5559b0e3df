// Stand-in for MSDK's share result.
package com.tencent.msdk.api;

public class ShareRet {
    public int flag;
    public String desc;

    @Override
    public String toString() {
        return "flag: " + flag + "; desc: " + desc;
    }
}
