/*
 * Base for the app's fragments that captures the host activity and the shared preferences helper
 * when the fragment attaches.
 */
package com.video.downloadervmate.fragments;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.video.downloadervmate.activities.BaseActivity;
import com.video.downloadervmate.managers.PreferencesManager;

public class BaseFragment extends Fragment {

    protected BaseActivity mActivity;
    public PreferencesManager mPreferencesManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity or this cast throws; onAttach runs before onCreateView,
        // so subclasses can use mActivity while building views.
        mActivity = (BaseActivity) context;
        mPreferencesManager = PreferencesManager.getInstance(mActivity);
    }
}
