/*
 * Checks the watched list, which scans a fixed folder, against files that TestVideos puts there
 * before or after launch. The tests expect videos directly in the folder and one level below to be
 * listed with an .mp4 name, and files not registered as video to be skipped. They also expect
 * notifyDataHasChanged to pick up files added after launch. A tap on a cell is expected to save a
 * copy into the downloaded folder, show a toast and refresh the downloaded grid.
 */
package com.video.downloadervmate.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.video.downloadervmate.R;
import com.video.downloadervmate.activities.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/**
 * The watched list reads a fixed absolute folder of the machine; the tests make it and remove
 * what they made.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchedVideosFragmentTest {

    /**
     * The folder the watched list reads; TestVideos creates whatever part of this path is missing
     * and deletes it again after each test.
     */
    private static final File FOLDER = new File("/storage/emulated/0/Android/data/com.uc.vmate/VMate/download/apollo/");

    @After
    public void tearDown() {
        TestVideos.cleanUp();
    }

    @Test
    public void listsVideosOfItsFolder() throws Exception {
        TestVideos.video(FOLDER, "seen.mp4");
        // A file with no extension in a subfolder is expected to be listed as raw.mp4.
        TestVideos.video(new File(FOLDER, "sub"), "raw");
        TestVideos.file(FOLDER, "notes.txt");

        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(Arrays.asList("raw.mp4", "seen.mp4"),
                TestVideos.names((RecyclerView) activity.findViewById(R.id.recycler_video_list)));
        assertEquals(View.GONE, activity.findViewById(R.id.watched_videos_empty).getVisibility());
    }

    @Test
    public void refreshShowsVideoAddedAfterLaunch() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With nothing registered yet, the list starts empty.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.watched_videos_empty).getVisibility());

        // Added after launch, so the list shows it only after the explicit rescan below.
        TestVideos.video(FOLDER, "new.mp4");
        ((WatchedVideosFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_watched_videos)).notifyDataHasChanged();

        assertEquals(Collections.singletonList("new.mp4"),
                TestVideos.names((RecyclerView) activity.findViewById(R.id.recycler_video_list)));
        assertEquals(View.GONE, activity.findViewById(R.id.watched_videos_empty).getVisibility());
    }

    @Test
    public void tapSavesCopyIntoDownloadedList() throws Exception {
        TestVideos.video(FOLDER, "seen.mp4");
        // The copy's path is registered before the copy exists, so the downloaded list treats it
        // as a video once the tap has written it.
        File copy = new File(DownloadedVideosFragment.PATH, "seen.mp4");
        TestVideos.register(copy);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_video_list);
        // Lays out the watched grid so that its first cell exists to be clicked.
        TestVideos.names(grid);

        // The watched list's adapter is in save mode, so this click runs saveVideo.
        grid.getChildAt(0).performClick();

        assertTrue(copy.isFile());
        assertEquals(activity.getString(R.string.video_saved), ShadowToast.getTextOfLatestToast());
        // Passes only if saveVideo's refresh reached the downloaded fragment, since that list was
        // empty at launch.
        assertEquals(Collections.singletonList("seen.mp4"),
                TestVideos.names((RecyclerView) activity.findViewById(R.id.recycler_video_list_downloaded)));
        assertEquals(View.GONE, activity.findViewById(R.id.downloaded_videos_empty).getVisibility());
    }
}
