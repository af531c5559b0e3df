// Stand-in for MSDK's real-name check observer.
package com.tencent.msdk.api;

public interface WGRealNameAuthObserver {
    void OnRealNameAuthNotify(RealNameAuthRet ret);
}
