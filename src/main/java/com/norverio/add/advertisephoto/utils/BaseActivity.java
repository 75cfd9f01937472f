/*
 * The base all screens extend, where a screen receives its AdMob banner's failure and falls back
 * to its own banner.
 */
package com.norverio.add.advertisephoto.utils;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens. MyAdsManager tells the screen here when its AdMob banner fails, and
 * the screen falls back to its custom banner.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract void onAdFailedToLoad(int i);
}
