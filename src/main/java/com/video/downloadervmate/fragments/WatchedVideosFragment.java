/*
 * Lists the video files found under a fixed absolute path on shared storage as a three-column
 * grid, with an empty-state label shown when the scan finds nothing. onCreateView inflates the
 * layout and calls init, which finds the views, fills mVideoFiles via initData and getListFiles,
 * and binds the list to a VideoListAdapter. Scanning uses MediaMetadataRetriever to keep only
 * files with a video track, and it may rename extensionless files on disk. notifyDataHasChanged
 * rescans and swaps the adapter's list, so it depends on init having run first.
 */
package com.video.downloadervmate.fragments;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.video.downloadervmate.R;
import com.video.downloadervmate.adapters.VideoListAdapter;
import com.video.downloadervmate.managers.GridSpacingItemDecoration;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class WatchedVideosFragment extends BaseFragment {

    private View mView;
    private RecyclerView mRecyclerView;
    private TextView mEmptyView;

    /**
     * A hard-coded absolute path, not resolved through Environment, so the scan only finds files
     * at exactly this location.
     */
    private final static String PATH = "/storage/emulated/0/Android/data/com.uc.vmate/VMate/download/apollo/";
    private ArrayList<File> mVideoFiles;
    private VideoListAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_watched_videos, container, false);
        init();
        return mView;
    }

    /**
     * The empty label must be found before initData runs, since initData sets its visibility.
     */
    private void init() {
        mRecyclerView = mView.findViewById(R.id.recycler_video_list);
        mEmptyView = mView.findViewById(R.id.watched_videos_empty);

        initData();

        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(mActivity, 3);
        mAdapter = new VideoListAdapter(mVideoFiles, mActivity);
        mRecyclerView.setLayoutManager(layoutManager);
        // Spacing 0 makes every computed offset 0 regardless of the span count given.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 0, true));
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Builds a fresh list each call. Only the empty label's visibility changes here; the grid's
     * visibility stays as the layout set it.
     */
    public void initData() {
        mVideoFiles = getListFiles(new File(PATH), mActivity);
        if (mVideoFiles == null) {
            mVideoFiles = new ArrayList<>();
        }
        if (mVideoFiles.size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Walks parentDir one level: child directories have their entries probed, and top-level files
     * are probed directly. A null from listFiles (missing or unreadable directory) gives an empty
     * list rather than null.
     */
    public static ArrayList<File> getListFiles(File parentDir, Context context) {
        ArrayList<File> inFiles = new ArrayList<>();
        File[] files = parentDir.listFiles();
        if (files != null) {
            for (File file : files) {
                File[] subFiles = file.listFiles();
                if (subFiles != null) {
                    for (File subFile : subFiles) {
                        // A new retriever per entry, released in finally even when probing throws.
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        try {
                            // Throws a RuntimeException for entries that cannot be opened as
                            // media, including nested directories; such entries are logged and
                            // skipped.
                            retriever.setDataSource(context, Uri.fromFile(subFile));
                            String hasVideo = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
                            // Any metadata value other than "yes", including null, leaves the file
                            // out.
                            if ("yes".equals(hasVideo)) {
                                boolean containsExtention = subFile.getName().contains(".");
                                if (!containsExtention) {
                                    // Dotless names are renamed to end in ".mp4", e.g. "abc"
                                    // becomes "abc.mp4"; if the rename fails, the file is still
                                    // listed under its old name.
                                    File renamedFile = new File(subFile.getAbsolutePath() + ".mp4");
                                    if (subFile.renameTo(renamedFile)) {
                                        subFile = renamedFile;
                                    }
                                }
                                inFiles.add(subFile);
                            }
                        } catch (RuntimeException ex) {
                            ex.printStackTrace();
                        } finally {
                            try {
                                // release may throw IOException, hence the nested try.
                                retriever.release();
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                } else {
                    // Same probe and rename, applied to a top-level entry that is not a directory.
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        retriever.setDataSource(context, Uri.fromFile(file));
                        String hasVideo = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
                        if ("yes".equals(hasVideo)) {
                            boolean containsExtention = file.getName().contains(".");
                            if (!containsExtention) {
                                File renamedFile = new File(file.getAbsolutePath() + ".mp4");
                                if (file.renameTo(renamedFile)) {
                                    file = renamedFile;
                                }
                            }
                            inFiles.add(file);
                        }
                    } catch (RuntimeException ex) {
                        ex.printStackTrace();
                    } finally {
                        try {
                            retriever.release();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }
        return inFiles;
    }

    /**
     * Clears the adapter's current list, rescans, gives the adapter the new list and refreshes.
     * mAdapter exists only after init.
     */
    public void notifyDataHasChanged() {
        mVideoFiles.clear();
        initData();
        mAdapter.setVideoFiles(mVideoFiles);
        mAdapter.notifyDataSetChanged();
    }
}
