/*
 * Group observer with no members, registered as WGPlatform's group observer at launch.
 */
package com.tencent.tmgp.ljs;

import com.tencent.msdk.api.WGGroupObserver;

class MsdkGroupCallback implements WGGroupObserver {
}
