// Stand-in for MSDK's group observer; nothing in the project reaches its callbacks.
package com.tencent.msdk.api;

public interface WGGroupObserver {
}
