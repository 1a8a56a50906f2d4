/*
 * Reads PreferencesManager's three stored values on fresh preferences, writes new ones and reads
 * them back through the shared instance. The expected defaults are true for the rate-us flag and
 * zero for both counts.
 */
package com.video.downloadervmate.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesManagerTest {

    @Test
    public void defaultsThenStoredValues() {
        // Robolectric gives each test an empty set of shared preferences, so the defaults below
        // come from the manager's own fallbacks.
        PreferencesManager preferences = PreferencesManager.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(preferences.isShowRateUs());
        assertEquals(0, preferences.getAppRunCount());
        assertEquals(0, preferences.getVideoViewCount());

        preferences.setShowRateUs(false);
        preferences.setAppRunCount(3);
        preferences.setVideoViewCount(7);

        assertFalse(preferences.isShowRateUs());
        assertEquals(3, preferences.getAppRunCount());
        assertEquals(7, preferences.getVideoViewCount());
    }
}
