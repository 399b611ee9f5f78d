/*
 * Shows the landing layout and wires its settings button to start the Settings screen.
 */
package com.zalvafen.binocualrhd.dsrlzoomcamera.hdcamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalvafen.binocualrhd.LanguageUtility.Settings;
import com.zalvafen.binocualrhd.R;

/**
 * The app's start: one control that opens Settings.
 */
public class AppLandingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_landing_activity);
        findViewById(R.id.settings_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's context serves as the activity context for this explicit
                // intent to Settings, and no extras are passed.
                startActivity(new Intent(v.getContext(), Settings.class));
            }
        });
    }
}
