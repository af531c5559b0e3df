package com.tencent.tmgp.ljs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Starts the program: `mvn -q test -Dtest=Start` launches the game and makes Unity's start-up call. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() {
        ShadowLog.stream = System.out;
        GameTest.launch().get().Unity_CallInit();
    }
}
