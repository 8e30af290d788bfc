/*
 * Declares an activity whose onCreate only calls the superclass and adds nothing else.
 */
package com.welrilin.coinser.sdkoffers;

import android.os.Bundle;

import com.welrilin.coinser.helper.BaseActivity;

public class okspin extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
