package com.welrilin.coinser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {
    @Test
    public void privacyAnswersEightAndCloses() {
        Activity privacy = Robolectric.buildActivity(Privacy.class).setup().get();
        assertEquals(8, shadowOf(privacy).getResultCode());
        assertTrue(privacy.isFinishing());
    }
}
