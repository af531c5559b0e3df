/*
 * Save-update observer with no members, registered with WGPlatform at launch.
 */
package com.tencent.tmgp.ljs;

import com.tencent.msdk.api.WGSaveUpdateObserver;

class SaveUpdateDemoObserver implements WGSaveUpdateObserver {
}
