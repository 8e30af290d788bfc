/*
 * A kind-switched helper that combines an easing curve, feature-flag and SDK-init callbacks, and
 * event forwarding. It also runs a database query, builds an extractor array and tests frame ids.
 * It rebuilds ad groups, live configuration and a c0_2 value from a Bundle. The int in b is read
 * only by e. apply runs a SQL join and hands the cursor to u_2.D with a d_2(1) row mapper, which
 * turns each row into a built j entry.
 */
package androidx.constraintlayout.core.state;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.internal.FeatureManager;
import com.facebook.internal.m0_2;
import com.google.android.exoplayer2.c0_2;
import com.google.android.exoplayer2.p_2;
import com.google.android.exoplayer2.v_2;
import com.google.firebase.components.ComponentRegistrar;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.welrilin.coinser.sdkoffers.ironsrc_c;

import g2.u_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.youmi.overseas.android.YoumiOffersWallSdk;

import o0.r_2;

import p2.l_2;

import session.SessionManager;

import y3.n_2;

public final class f_2 implements
        Interpolator,
        FeatureManager.a_2,
        u_2.a_2,
        n_2.a_2,
        com.google.android.exoplayer2.f_2.a_2,
        l_2,
        g3.a_2.a_3,
        s4.f_2,
        InitializationListener,
        f8.b_2 {

    public final int b;
    public f_2(int kind){
        this.b = kind;
    }

    @Override
    public float getInterpolation(float input) {
        return Transition.g(input);
    }

    @Override
    public final void f(boolean enabled) {
        // When enabled and g1.a_2.b reports false for q0.a_2, a new com.facebook.appevents.l_2(1)
        // task goes to the executor from r_2.d. An Exception from submitting it is swallowed, and
        // any other Throwable is handed to g1.a_2.a. Disabling does nothing.
        if (enabled) {
            q0.a_2 instance = q0.a_2.a;

            if (!g1.a_2.b(q0.a_2.class)) {
                try {
                    try {
                        r_2.d().execute(new com.facebook.appevents.l_2(1));
                        return;
                    } catch (Exception e) {
                        m0_2 utility = m0_2.a;
                        r_2 settings = r_2.a;
                        return;
                    }
                } catch (Throwable th) {
                    g1.a_2.a(th, q0.a_2.class);
                    return;
                }
            }
            return;
        }
    }
    @Override
    public p2.h_2[] b(Uri uri, Map map) {
        return c();
    }

    @Override
    public void accept(Object obj) {
        s9.b_2 value = (s9.b_2) obj;
        YoumiOffersWallSdk.a(value);
    }

    @Override
    public void invoke(Object obj) {
        ((v_2.c_2) obj).onRenderedFirstFrame();
    }

    @Override
    public final Object apply(Object obj) {
        SQLiteDatabase database = (SQLiteDatabase) obj;
        v1.b_2 encoding = u_2.g;
        // The join yields each transport context that has at least one event, and distinct drops
        // repeats when a context has several events; the mapper reads columns 1 to 3 of this
        // select list.
        return (List) u_2.D(
                database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                        new String[0]), new d_2(1)
        );
    }

    @Override
    public final List a(ComponentRegistrar componentRegistrar) {
        return componentRegistrar.getComponents();
    }

    // Matches frame ids COMM and MLLT; for major version 2 only the first three characters count.
    @Override
    public boolean evaluate(int majorVersion, int id0, int id1, int id2, int id3) {
        // For example codes 67, 79, 77, 88 match with majorVersion 2 but not with 3, where the
        // fourth code must be 77.
        return id0 == 67 && id1 == 79 && id2 == 77 && (id3 == 77 || majorVersion == 2)
                || id0 == 77 && id1 == 76 && id2 == 76 && (id3 == 84 || majorVersion == 2);
    }

    public final p2.h_2[] c() {
        // Each call builds a new one-element array around a fresh z2.c_2.
        return new p2.h_2[] {new z2.c_2()};
    }

    @Override
    public final void onInitializationComplete() {
        int state = ironsrc_c.state;
        // Records the same "ironsrc" state as e_2.onInitializationComplete.
        SessionManager.sdkStates.put("ironsrc", "1");
    }

    @Override
    public final com.google.android.exoplayer2.f_2 e(Bundle bundle){

        switch (this.b){
            default:
                // Keys here come from k3.a_2.a_3.b; the time and resume offset default to 0, and
                // both ints default to -1 when absent.
                long timeUs = bundle.getLong(k3.a_2.a_3.b(0));
                int contentType = bundle.getInt(k3.a_2.a_3.b(1), -1);
                int count = bundle.getInt(k3.a_2.a_3.b(7), -1);
                ArrayList<Uri> uris = bundle.getParcelableArrayList(k3.a_2.a_3.b(2));
                int[] states = bundle.getIntArray(k3.a_2.a_3.b(3));
                long[] durationsUs = bundle.getLongArray(k3.a_2.a_3.b(4));
                long contentResumeOffsetUs = bundle.getLong(k3.a_2.a_3.b(5));
                boolean isServerSideInserted = bundle.getBoolean(k3.a_2.a_3.b(6));
                // Absent uri, state and duration arrays become empty arrays, so this constructor
                // call gets no null array.
                Uri[] uriArr = uris == null ? new Uri[0] : (Uri[]) uris.toArray(new Uri[0]);

                return new k3.a_2.a_3(
                        timeUs,
                        contentType,
                        count,
                        states == null ? new int[0] : states,
                        uriArr,
                        durationsUs == null ? new long[0] : durationsUs,
                        contentResumeOffsetUs,
                        isServerSideInserted);
            case 5:
                // All three positions default to Long.MIN_VALUE + 1 and both speeds to
                // -Float.MAX_VALUE, so an empty bundle yields exactly those values.
                long mediaStartPositionMs = bundle.getLong(Integer.toString(0, 36), -9223372036854775807L);
                long mediaEndPositionMs = bundle.getLong(Integer.toString(1, 36), -9223372036854775807L);
                long relativeToDefaultPositionMs = bundle.getLong(Integer.toString(2, 36), -9223372036854775807L);
                float minPlaybackSpeed = bundle.getFloat(Integer.toString(3, 36), -3.4028235E38F);
                float maxPlaybackSpeed = bundle.getFloat(Integer.toString(4, 36), -3.4028235E38F);
                return new p_2.e_2(
                        mediaStartPositionMs,
                        mediaEndPositionMs,
                        relativeToDefaultPositionMs,
                        minPlaybackSpeed,
                        maxPlaybackSpeed);
            case 6:
                int count2 = bundle.getInt(Integer.toString(0, 36), -1);
                // Key "0" must hold exactly 3, and the -1 default makes a missing key fail the
                // check.
                boolean valid = count2 == 3;
                y3.a_2.a(valid);
                // Key "1" chooses the one-argument constructor, which gets the flag under key "2",
                // over the no-argument one.
                if (bundle.getBoolean(Integer.toString(1, 36), false)) {
                    return new c0_2(bundle.getBoolean(Integer.toString(2, 36), false));
                }
                return new c0_2();
        }
    }
}
