/*
 * Opens a screen titled "Test Mode" and sets its content from a layout resource.
 */
package com.galmefen.testmode_ui;

import android.os.Bundle;

import base.BaseActivity;

public class TestModeActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Test Mode");
        setContentView(2131493094);
    }
}
