// Stand-in for MSDK's ad result.
package com.tencent.msdk.api;

public class ADRet {
    public int scene;

    @Override
    public String toString() {
        return "scene: " + scene;
    }
}
