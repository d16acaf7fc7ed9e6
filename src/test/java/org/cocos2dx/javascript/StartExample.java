/*
 * Asserts nothing, so it fails only if the launch or startAuth throws; the printed line is there
 * to be read.
 */
package org.cocos2dx.javascript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: the stand-in server, AppActivity launched, the script's login call, and
 * what the script receives (printed as [script] lines).
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        AppHarness.launch();
        ChannelSDK.startAuth();
        System.out.println("authCallback received: " + AppHarness.script("authCallback"));
    }
}
