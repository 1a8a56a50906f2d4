/*
 * Checks the downloaded list against files made in DownloadedVideosFragment.PATH before
 * MainActivity is launched. TestVideos creates the files, registers them as video with
 * Robolectric's retriever, and removes them after each test. The tests expect files at the top of
 * the folder and one level below to be listed, and files two levels down or not registered as
 * video to be left out. They also expect a tap on a cell to open the player.
 */
package com.video.downloadervmate.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.video.downloadervmate.R;
import com.video.downloadervmate.activities.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DownloadedVideosFragmentTest {

    /**
     * Points at the same folder that the fragment scans and the adapter copies into.
     */
    private final File folder = new File(DownloadedVideosFragment.PATH);

    @After
    public void tearDown() {
        // Also removes the downloaded folder itself, so missingOrEmptyFolderShowsEmptyText can
        // assert that the folder is absent at its start.
        TestVideos.cleanUp();
    }

    @Test
    public void listsVideosInFolderAndOneBelow() throws Exception {
        File top = TestVideos.video(folder, "top.mp4");
        // Registers a frame only for top.mp4, so the loop below can tell a cell that has a picture
        // from one that has none.
        ShadowMediaMetadataRetriever.addFrame(top.getAbsolutePath(), 1, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // This file has no extension and sits one level down; the assertions below expect it to be
        // listed as clip.mp4 and renamed to that name on disk.
        TestVideos.video(new File(folder, "sub"), "clip");
        // Not registered as video, so it is expected to be absent from the grid.
        TestVideos.file(folder, "notes.txt");
        // Sits two levels below the folder, so it is expected to be absent even though it is
        // registered as video.
        TestVideos.video(new File(folder, "sub/deeper"), "deep.mp4");

        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_video_list_downloaded);

        // Sorted names, so the assertion does not depend on the order in which the fragment lists
        // the files.
        assertEquals(Arrays.asList("clip.mp4", "top.mp4"), TestVideos.names(grid));
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.downloaded_videos_empty).getVisibility());
        assertTrue(new File(folder, "sub/clip.mp4").exists());
        assertFalse(new File(folder, "sub/clip").exists());
        // Only the video with a frame shows a picture; the other keeps the placeholder colour.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            ImageView thumbnail = cell.findViewById(R.id.video_thumbnail);
            TextView name = cell.findViewById(R.id.video_name);
            // ImageView.setImageBitmap wraps even a null bitmap in a BitmapDrawable, so the cast
            // holds for every cell; the bitmap is non-null exactly for top.mp4.
            assertEquals(name.getText().equals("top.mp4"), ((BitmapDrawable) thumbnail.getDrawable()).getBitmap() != null);
        }
    }

    @Test
    public void missingOrEmptyFolderShowsEmptyText() {
        assertFalse(folder.exists());
        assertEmpty(Robolectric.buildActivity(MainActivity.class).setup().get());

        // mkdirs returns true only if it created the folder, which confirms that the second launch
        // sees an empty folder rather than leftovers.
        assertTrue(folder.mkdirs());
        assertEmpty(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    private static void assertEmpty(Activity activity) {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.downloaded_videos_empty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_video_list_downloaded).getVisibility());
    }

    @Test
    public void tapOpensVideoInPlayer() throws Exception {
        File video = TestVideos.video(folder, "play.mp4");
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_video_list_downloaded);
        // Called only to lay the grid out, so that child 0 exists to be clicked.
        TestVideos.names(grid);

        grid.getChildAt(0).performClick();

        // Robolectric records the intent passed to startActivity instead of launching anything.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.fromFile(video), intent.getData());
        assertEquals("video/*", intent.getType());
    }
}
