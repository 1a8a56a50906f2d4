/*
 * Binds a list of video files to grid cells and acts on taps. onBindViewHolder reads a frame from
 * each file through MediaMetadataRetriever and sets a click listener whose action depends on
 * mFromWhereOpened: play the file through an ACTION_VIEW intent, or copy it with saveVideo.
 * saveVideo writes into DownloadedVideosFragment.PATH and then asks every DownloadedVideosFragment
 * in the activity's fragment manager to rescan, which is how a tap in one list updates the other.
 * The file list is held by reference and is never modified here.
 */
package com.video.downloadervmate.adapters;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.video.downloadervmate.R;
import com.video.downloadervmate.activities.BaseActivity;
import com.video.downloadervmate.fragments.DownloadedVideosFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * One cell per video file: a frame of the video (the layout's placeholder colour when the device
 * gives none) over the file's name. A tap plays the file in the downloaded list, and in the
 * watched list saves a copy of it into the downloaded list's folder.
 */
public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder> {

    /**
     * Held by reference, not copied; getItemCount and onBindViewHolder read it directly, so its
     * size sets the number of cells.
     */
    private ArrayList<File> mVideoFiles;
    /**
     * Serves as the inflater context, starts the player, shows the toast, and supplies the
     * fragment manager used to refresh downloaded lists.
     */
    private BaseActivity mActivity;
    /**
     * Defaults to false, so an adapter that is never told otherwise saves copies on tap.
     */
    private boolean mFromWhereOpened;

    public VideoListAdapter(ArrayList<File> videoFiles, BaseActivity activity) {
        mVideoFiles = videoFiles;
        mActivity = activity;
    }

    /**
     * True for the downloaded list, where a tap plays the file instead of saving it.
     */
    public void setFromWhereOpened(boolean fromWhereOpened) {
        mFromWhereOpened = fromWhereOpened;
    }

    /**
     * Only swaps the reference; the grid shows the new list once the adapter is notified of the
     * change.
     */
    public void setVideoFiles(ArrayList<File> videoFiles) {
        mVideoFiles = videoFiles;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_video, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final File file = mVideoFiles.get(position);
        holder.mName.setText(file.getName());
        // Starts as null, so a file the retriever cannot read binds a null image instead of
        // keeping the frame a recycled holder showed before. The nonexistent files a, b, c and d
        // in the spacing test are examples.
        Bitmap frame = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            frame = retriever.getFrameAtTime();
        } catch (RuntimeException ex) {
            // setDataSource throws an unchecked exception for a path it cannot open; the cell
            // still binds, with no frame.
            ex.printStackTrace();
        } finally {
            try {
                // Called in finally, so the retriever is released whether or not a frame was read.
                retriever.release();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        holder.mThumbnail.setImageBitmap(frame);
        // A new listener on every bind captures this position's file, so a recycled view never
        // acts on the file it showed earlier.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read when the cell is tapped, not when it is bound.
                if (mFromWhereOpened) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(file), "video/*");
                    mActivity.startActivity(intent);
                } else {
                    saveVideo(file);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mVideoFiles.size();
    }

    /**
     * Copies the file into the downloaded list's folder, made when missing, and has every
     * downloaded list on the screen scan again.
     */
    private void saveVideo(File file) {
        // mkdirs creates any missing parent folders and does nothing when the folder already
        // exists.
        File folder = new File(DownloadedVideosFragment.PATH);
        folder.mkdirs();
        // If the folder already holds a file of the same name, that file is truncated and
        // overwritten.
        try (InputStream in = new FileInputStream(file);
             OutputStream out = new FileOutputStream(new File(folder, file.getName()))) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at end of stream, which ends the loop; each pass writes only the
            // bytes actually read.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            // When the copy fails, neither the toast nor the refresh happens.
            return;
        }
        Toast.makeText(mActivity, R.string.video_saved, Toast.LENGTH_SHORT).show();
        // Every DownloadedVideosFragment attached to the activity rescans its folder, so the copy
        // appears without relaunching the app.
        for (Fragment fragment : mActivity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DownloadedVideosFragment) {
                ((DownloadedVideosFragment) fragment).notifyDataHasChanged();
            }
        }
    }

    /**
     * Finds the two child views once per inflated cell, so binding does not search the view tree
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mThumbnail;
        private TextView mName;

        ViewHolder(View itemView) {
            super(itemView);
            mThumbnail = itemView.findViewById(R.id.video_thumbnail);
            mName = itemView.findViewById(R.id.video_name);
        }
    }
}
