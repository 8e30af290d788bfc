/*
 * A kind-switched helper that supplies an easing curve and prints errors. It reports a timeout
 * playback error to a listener, builds a one-element extractor array and records an SDK
 * initialization state. It also rebuilds ad-playback and clipping objects from a Bundle. The int
 * in b is read by accept, invoke and e, though accept and invoke have only a default branch. The
 * clipping case fills a builder field by field and checks the two position values before building.
 */
package androidx.constraintlayout.core.state;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.android.volley.VolleyError;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoTimeoutException;
import com.google.android.exoplayer2.p_2;
import com.google.android.exoplayer2.v_2;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.welrilin.coinser.Home;
import com.welrilin.coinser.sdkoffers.ironsrc_c;

import java.util.ArrayList;
import java.util.Map;

import p2.l_2;

import session.SessionManager;

import y3.j;
import y3.n_2;

public final class e_2 implements Interpolator, n_2.a_2, com.google.android.exoplayer2.f_2.a_2, n_2.b_2, l_2, com.android.volley.d_2.a_2, InitializationListener, f8.b_2 {

    public final int b;

    public e_2(int kind){
        this.b = kind;
    }

    @Override
    public float getInterpolation(float input) {
        return Transition.b(input);
    }

    @Override
    public void accept(Object source) {
        // Every kind prints the stack trace of the received object, which must be a Throwable or
        // the cast throws ClassCastException.
        switch (this.b) {
            default:
                Throwable th = (Throwable) source;
                th.printStackTrace();
                break;
        }
    }
    @Override
    public p2.h_2[] b(Uri uri, Map map) {
        return d();
    }
    public final p2.h_2[] d() {
        // Each call builds a new one-element array around a fresh a3.a_2.
        return new p2.h_2[] { new a3.a_2() };
    }
    @Override
    public final void a(Object obj, j flags) {
        l2.b_2 listener = (l2.b_2) obj;
    }
    @Override
    public void invoke(Object obj) {
        switch (this.b) {
            default:
                v_2.c_2 eventListener = (v_2.c_2) obj;
                int flagValue = com.google.android.exoplayer2.j.l0;
                // A new ExoTimeoutException created with 1 is wrapped as an unexpected error with
                // code 1003 and passed to the listener's r method.
                eventListener.r(ExoPlaybackException.createForUnexpected(new ExoTimeoutException(1), 1003));
                break;
        }
    }
    @Override
    public void c(VolleyError volleyError) {
        SharedPreferences preferences = Home.defaultPreferences;
    }
    @Override
    public void onInitializationComplete() {
        int state = ironsrc_c.state;
        // Sets the "ironsrc" entry of the shared map to "1"; repeated calls overwrite the same
        // entry.
        SessionManager.sdkStates.put("ironsrc", "1");
    }

    @Override
    public final com.google.android.exoplayer2.f_2 e(Bundle bundle) {

        switch (this.b){
            default:
                k3.a_2 adPlaybackState = k3.a_2.h;
                long contentResumeOffsetUs;
                long contentDurationUs;
                int adGroupTimesUsCount;
                k3.a_2.a_3[] adGroupArr;
                // Ad groups are read from the list under key "1" and each is rebuilt through
                // k3.a_2.a_3.j in list order; a missing list gives zero groups.
                ArrayList<Bundle> adGroupBundleArrayList = bundle.getParcelableArrayList(Integer.toString(1, 36));
                if (adGroupBundleArrayList == null) {
                    adGroupArr = new k3.a_2.a_3[0];
                } else {
                    adGroupArr = new k3.a_2.a_3[adGroupBundleArrayList.size()];
                    for (int i = 0; i < adGroupBundleArrayList.size(); i++) {
                        adGroupArr[i] = (k3.a_2.a_3) k3.a_2.a_3.j.e(adGroupBundleArrayList.get(i));
                    }
                }
                contentResumeOffsetUs = bundle.getLong(Integer.toString(2, 36), 0L);
                // The duration defaults to Long.MIN_VALUE + 1 when key "3" is absent, while the
                // resume offset defaults to 0.
                contentDurationUs = bundle.getLong(Integer.toString(3, 36), -9223372036854775807L);
                // getInt without a default returns 0 when key "4" is absent.
                adGroupTimesUsCount = bundle.getInt(Integer.toString(4, 36));
                return new k3.a_2(adGroupArr, contentResumeOffsetUs, contentDurationUs, adGroupTimesUsCount);
            case 3:
                p_2.b_2.a_2 clippingProperties = new p_2.b_2.a_2();
                e_2 creator = p_2.b_2.g;
                long startPositionUs = bundle.getLong(Integer.toString(0, 36), 0L);
                // The start position must be non-negative; a negative value sends false to
                // y3.a_2.a.
                y3.a_2.a(startPositionUs >= 0);
                clippingProperties.a = startPositionUs;
                long relativeToDefaultPosition = bundle.getLong(Integer.toString(1, 36), Long.MIN_VALUE);
                // Long.MIN_VALUE, the default for a missing key, is accepted alongside any
                // non-negative value: -5 fails the check, while 0 or Long.MIN_VALUE pass.
                boolean valid = relativeToDefaultPosition == Long.MIN_VALUE || relativeToDefaultPosition >= 0;
                y3.a_2.a(valid);
                clippingProperties.b = relativeToDefaultPosition;
                boolean startsAtKeyFrame = bundle.getBoolean(Integer.toString(2, 36), false);
                clippingProperties.c = startsAtKeyFrame;
                boolean relativeToLiveWindow = bundle.getBoolean(Integer.toString(3, 36), false);
                clippingProperties.d = relativeToLiveWindow;
                // Keys "2" to "4" default to false, so an empty bundle gives start 0, a second
                // value of Long.MIN_VALUE and three false flags.
                boolean relativeToDefaultPosition2 = bundle.getBoolean(Integer.toString(4, 36), false);
                clippingProperties.e = relativeToDefaultPosition2;
                return new p_2.c_2(clippingProperties);
        }
    }

}
