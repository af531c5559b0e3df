// Stand-in for MSDK's save-update observer; nothing in the project reaches its callbacks.
package com.tencent.msdk.api;

public interface WGSaveUpdateObserver {
}
