/*
 * Launches the real launcher activity under Robolectric and checks that it hosts both list
 * fragments in their layout slots. Because no video files are made here, both lists are expected
 * to show their empty text.
 */
package com.video.downloadervmate.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.video.downloadervmate.R;
import com.video.downloadervmate.fragments.DownloadedVideosFragment;
import com.video.downloadervmate.fragments.WatchedVideosFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app: the launcher activity with both lists on its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchShowsBothListsEmpty() {
        // setup drives the activity through create, start and resume, so the fragments are
        // attached and laid out before the checks run.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentManager fragments = activity.getSupportFragmentManager();

        assertTrue(fragments.findFragmentById(R.id.fragment_watched_videos) instanceof WatchedVideosFragment);
        assertTrue(fragments.findFragmentById(R.id.fragment_downloaded_videos) instanceof DownloadedVideosFragment);
        // With no registered videos, each list is expected to hide its grid and show its empty
        // text.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.watched_videos_empty).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.downloaded_videos_empty).getVisibility());
    }
}
