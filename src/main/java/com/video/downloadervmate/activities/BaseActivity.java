package com.video.downloadervmate.activities;

import androidx.fragment.app.FragmentActivity;

/**
 * Host of the app's fragments; BaseFragment casts its context to this type.
 */
public class BaseActivity extends FragmentActivity {
}
