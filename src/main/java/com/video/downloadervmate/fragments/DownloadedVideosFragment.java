/*
 * Lists the videos kept under the app's download folder on external storage as a three-column
 * grid, showing an empty-state label instead when none are found. onCreateView inflates the layout
 * and calls init, which finds the views, fills mVideoFiles through initData and getListFiles, then
 * binds that list to a VideoListAdapter. getListFiles probes each candidate with
 * MediaMetadataRetriever and can rename files on disk while it lists them. notifyDataHasChanged
 * repeats the scan and pushes the new list into the existing adapter, so it can only run after
 * onCreateView.
 */
package com.video.downloadervmate.fragments;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.video.downloadervmate.R;
import com.video.downloadervmate.adapters.VideoListAdapter;
import com.video.downloadervmate.managers.GridSpacingItemDecoration;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class DownloadedVideosFragment extends BaseFragment {

    private View mView;
    private RecyclerView mRecyclerView;
    private TextView mEmptyView;

    /**
     * Root of the scan, built once at class load from the external storage directory plus a fixed
     * folder name.
     */
    public static final String PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/VmateVideoDownloader/";
    private ArrayList<File> mVideoFiles;
    private VideoListAdapter mAdapter;
    private UnifiedNativeAd nativeAd;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_downloaded_videos, container, false);
        init();
        return mView;
    }

    private void init() {
        // The views are looked up before initData runs, because initData sets their visibility.
        mRecyclerView = mView.findViewById(R.id.recycler_video_list_downloaded);
        mEmptyView = mView.findViewById(R.id.downloaded_videos_empty);

        initData();

        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(mActivity, 3);
        mAdapter = new VideoListAdapter(mVideoFiles, mActivity);
        // Only this screen sets this flag; the watched-videos screen never calls it.
        mAdapter.setFromWhereOpened(true);
        mRecyclerView.setLayoutManager(layoutManager);
        // With spacing 0, every offset this decoration computes is 0, so grid cells sit edge to
        // edge.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 0, true));
        mRecyclerView.setAdapter(mAdapter);

    }

    /**
     * Assigns a new list to mVideoFiles rather than refilling the old one, so an adapter still
     * holding the old list must be given the new one. Afterwards exactly one of the empty label
     * and the grid is visible.
     */
    public void initData() {
        mVideoFiles = getListFiles(new File(PATH), mActivity);
        if (mVideoFiles == null) {
            mVideoFiles = new ArrayList<>();
        }
        if (mVideoFiles.size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Scans parentDir one level deep. For a directory entry each child is probed, and a plain file
     * entry is probed itself; anything nested further is never reached. If parentDir is missing or
     * unreadable, listFiles returns null and the result is an empty list, never null.
     */
    public static ArrayList<File> getListFiles(File parentDir, Context context) {
        ArrayList<File> inFiles = new ArrayList<>();
        File[] files = parentDir.listFiles();
        if (files != null) {
            for (File file : files) {
                File[] subFiles = file.listFiles();
                if (subFiles != null) {
                    for (File subFile : subFiles) {
                        // Each file gets its own retriever, which the finally block releases
                        // whether probing succeeded or threw.
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        try {
                            // setDataSource throws a RuntimeException for entries it cannot open,
                            // such as nested directories or non-media files; the catch logs it and
                            // the file is skipped.
                            retriever.setDataSource(context, Uri.fromFile(subFile));
                            String hasVideo = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
                            // Keeps only files that report a video track; any other value,
                            // including null when the key is absent, drops the file.
                            if ("yes".equals(hasVideo)) {
                                boolean containsExtention = subFile.getName().contains(".");
                                if (!containsExtention) {
                                    // A name without a dot gets ".mp4" appended on disk, e.g.
                                    // "clip42" becomes "clip42.mp4"; if renameTo fails, the
                                    // original File is added unchanged.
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
                                // release can throw IOException, so it has its own try inside
                                // finally.
                                retriever.release();
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                } else {
                    // A top-level plain file gets the same probe, rename and add as the children
                    // above.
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
     * Empties the list the adapter currently holds, rescans through initData, hands the new list
     * to the adapter and redraws. mAdapter is null until init has run.
     */
    public void notifyDataHasChanged() {
        mVideoFiles.clear();
        initData();
        mAdapter.setVideoFiles(mVideoFiles);
        mAdapter.notifyDataSetChanged();
    }
}
