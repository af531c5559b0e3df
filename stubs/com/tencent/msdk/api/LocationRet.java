// Stand-in for MSDK's location result.
package com.tencent.msdk.api;

public class LocationRet {
    public int flag;
    public int platform;
    public double longitude;
    public double latitude;

    @Override
    public String toString() {
        return "flag: " + flag + "; platform: " + platform + "; longitude: " + longitude + "; latitude: " + latitude;
    }
}
