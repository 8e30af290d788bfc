/*
 * Sets the content view, sets result code 8 and then closes at once, so the caller receives code
 * 8.
 */
package com.welrilin.coinser;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

// ================= PRIVACY ACTIVITY ================= //
public class Privacy extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558428);
        setResult(8);

        finish();
    }
}
