package com.easemob.helpdeskdemo.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the customer-service screens: each sets up its status bar when created.
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
    }

    protected void setStatusBar() {
    }
}
