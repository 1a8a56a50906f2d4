/*
 * Creates files for the list tests and records what it made so that cleanUp can delete it after
 * each test. video writes a file and registers it with ShadowMediaMetadataRetriever, so the
 * retriever reports it as having video. names measures and lays out a grid before reading its
 * cells' labels, because a RecyclerView has no child views until layout. cleanUp must run after
 * each test, since the files live on real paths shared across tests.
 */
package com.video.downloadervmate.fragments;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.video.downloadervmate.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Files for the list tests. Robolectric's retriever reports video only for files registered
 * with it; cleanUp removes the folders and files made here and the downloaded list's folder.
 */
final class TestVideos {

    /**
     * Holds the highest newly created folder of each path made by file, plus each file written, so
     * that deleting these entries removes everything added.
     */
    private static final List<File> MADE = new ArrayList<>();

    static File video(File folder, String name) throws IOException {
        File file = file(folder, name);
        register(file);
        return file;
    }

    /**
     * Registration needs no file on disk; the watched-list tap test registers a copy's path before
     * the copy exists.
     */
    static void register(File file) {
        ShadowMediaMetadataRetriever.addMetadata(
                DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(file)),
                MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
    }

    static File file(File folder, String name) throws IOException {
        File top = folder;
        // Climbs to the highest missing folder. For example, if PATH exists and folder is
        // PATH/sub/deeper, top ends at PATH/sub, which is the folder cleanUp must delete.
        while (!top.getParentFile().exists()) {
            top = top.getParentFile();
        }
        // Records top only when mkdirs created something, so folders that already existed are
        // never deleted by the cleanup.
        if (folder.mkdirs()) {
            MADE.add(top);
        }
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes the name as content, so no test file is empty.
            out.write(name.getBytes());
        }
        MADE.add(file);
        return file;
    }

    /**
     * The names shown in the grid's cells, sorted, after laying the grid out.
     */
    static List<String> names(RecyclerView grid) {
        // Exact measure specs of 900 by 2000 give the grid a definite size, so layout creates
        // cells for the items that fit.
        grid.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 900, 2000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.video_name)).getText().toString());
        }
        Collections.sort(names);
        return names;
    }

    static void cleanUp() {
        for (File file : MADE) {
            delete(file);
        }
        MADE.clear();
        // The downloaded folder is deleted even when no test file was made in it, because the
        // adapter's save creates it on its own.
        delete(new File(DownloadedVideosFragment.PATH));
    }

    /**
     * listFiles returns null for a plain file or a missing path, so recursion stops there and
     * delete is simply attempted.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
