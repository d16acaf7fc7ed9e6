/*
 * Checks what a single AppHarness launch sets up. AAPC.activity holds the launched activity, and
 * PritatixSDK is initialised at version 1.0.0 with a PritatixService as the default instance and a
 * ChannelService under "dl". Downjoy's initialisation is its very first recorded call.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.downjoy.Downjoy;
import com.pritatix.sdk.PritatixSDK;
import com.pritatix.sdk.channel.ChannelService;
import com.pritatix.sdk.channel.PritatixService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launchInitialisesBothServicesAndTheDownjoyChannel() throws Exception {
        AppActivity activity = AppHarness.launch().get();
        assertSame(activity, AAPC.activity);
        assertTrue(PritatixSDK.getInitFlag());
        assertEquals("1.0.0", PritatixSDK.getVersion());
        assertTrue(PritatixSDK.getInstance() instanceof PritatixService);
        assertTrue(PritatixSDK.getInstance("dl") instanceof ChannelService);
        // Downjoy records getInstance's arguments in order: cpId 1001, appId 2001, serverSeqNum 1,
        // then the app key.
        assertEquals("[init, 1001, 2001, 1, dlAppKey]", Downjoy.calls.get(0));
    }
}
