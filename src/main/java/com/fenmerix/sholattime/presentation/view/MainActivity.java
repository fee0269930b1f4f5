/*
 * Hosts HomeFragment in the window's content view.
 */
package com.fenmerix.sholattime.presentation.view;

import android.os.Bundle;

import app.base.BaseActivity;
import app.home.HomeFragment;

/** The launcher screen: it shows the home fragment. */
public final class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the existing HomeFragment, so adding one
        // again would stack a second.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commit();
        }
    }
}
