package com.welrilin.coinser.helper;

import android.app.Activity;

/** Base of the plain screens that start the offerwall SDKs. */
public class BaseActivity extends Activity {
}
