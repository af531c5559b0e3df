// Stand-in for MSDK's real-name check result.
package com.tencent.msdk.api;

public class RealNameAuthRet {
    public int flag;
    public int errorCode;

    @Override
    public String toString() {
        return "flag: " + flag + "; errorCode: " + errorCode;
    }
}
