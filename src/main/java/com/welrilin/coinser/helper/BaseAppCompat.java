package com.welrilin.coinser.helper;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the app's AppCompat screens. */
public class BaseAppCompat extends AppCompatActivity {
}
