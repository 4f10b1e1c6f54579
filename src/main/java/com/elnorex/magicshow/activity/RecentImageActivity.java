/*
 * Shows a back button and hosts one CartoonHistoryFragment in fragment_container. The back key
 * first ends the fragment's editing state, and only closes the screen when the fragment is not
 * editing.
 */
package com.elnorex.magicshow.activity;

import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.elnorex.magicshow.R;
import com.elnorex.magicshow.fragment.CartoonHistoryFragment;

/**
 * The recent images screen: a title bar over CartoonHistoryFragment.
 */
public class RecentImageActivity extends AppCompatActivity {
    private CartoonHistoryFragment historyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // has been added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ms_activity_recent_image);
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
        // After recreation the fragment manager restores the fragment itself, so it is looked up
        // first and only added when absent; adding it every time would stack a second copy.
        historyFragment = (CartoonHistoryFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (historyFragment == null) {
            historyFragment = new CartoonHistoryFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, historyFragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        if (historyFragment.isEditing()) {
            historyFragment.hideEditing();
        } else {
            super.onBackPressed();
        }
    }
}
