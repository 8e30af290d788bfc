/*
 * Bundles many unrelated callbacks into one class, with the constructor's int deciding which
 * branch runs in the two methods that switch on it. Method f picks between two feature-setup paths
 * and e picks among three ways of rebuilding an object from a Bundle. The other methods ignore b
 * and always act the same way, so any instance can be used for them. The only shared state is the
 * final field b, so an instance behaves the same for its whole life.
 */
package androidx.constraintlayout.core.state;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.appevents.ml.ModelManager;
import com.facebook.internal.FeatureManager;
import com.facebook.internal.m0_2;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.google.android.exoplayer2.a0_2;
import com.google.android.exoplayer2.c0_2;
import com.google.android.exoplayer2.d0_2;
import com.google.android.exoplayer2.n_2;
import com.google.android.exoplayer2.q_2;
import com.google.android.exoplayer2.t_2;
import com.google.android.exoplayer2.x_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import g2.u_2;

import java.lang.reflect.Constructor;
import java.util.Map;

import l5.k_2;

import o0.h0_2;
import o0.o_2;
import o0.r_2;

import p2.l_2;

public final class h_2 implements Interpolator, FeatureManager.a_2, u_2.a_2, p2.f_2.a_2.a_3, l_2, n5.f_2.a_2, y3.g_2, com.google.android.exoplayer2.f_2.a_2, f8.b_2, Continuation {
    // Selects which of the merged behaviours this instance performs.
    public final int b;

    /**
     * Stores the selector with no check: in f any value other than 1 takes the default path, and
     * in e any value other than 4 or 5 does.
     */
    public h_2(int i) {
        b = i;
    }

    @Override
    public final float getInterpolation(float input) {
        // The input fraction goes to Transition.e unchanged, and its result is returned as is.
        return Transition.e(input);
    }

    @Override
    public final void f(boolean z) {
        // Case 1 registers three callbacks with FeatureManager, one each for crash, error and ANR
        // reporting, and does so only when the flag is true and h0_2.b() also returns true. Every
        // other selector value takes the default path.
        switch (b) {
            case 1:
                {
                    r_2 sdk = r_2.a;
                    if (z && h0_2.b()) {
                        FeatureManager featureManager = FeatureManager.a;
                        FeatureManager.a(new o0.n_2(3), FeatureManager.Feature.CrashReport);
                        FeatureManager.a(new o_2(2), FeatureManager.Feature.ErrorReport);
                        FeatureManager.a(new b_2(2), FeatureManager.Feature.AnrReport);
                    }
                    return;
                }
            default:
                // A false flag returns without doing anything.
                if (z) {
                    ModelManager modelManager = ModelManager.a;
                    // If g1.a_2.b reports ModelManager, the work is skipped, and any Throwable
                    // thrown while building or scheduling the task is passed to g1.a_2.a instead
                    // of escaping.
                    if (!g1.a_2.b(ModelManager.class)) {
                        try {
                            com.facebook.appevents.a_2 task = new com.facebook.appevents.a_2(2);
                            m0_2 utility = m0_2.a;
                            try {
                                // An exception thrown while handing the task to the executor is
                                // caught here and dropped, so a scheduling failure is silent.
                                r_2.d().execute(task);
                            } catch (Exception ignored) {
                            }
                        } catch (Throwable th) {
                            g1.a_2.a(th, ModelManager.class);
                        }
                    }
                }
                return;
        }
    }

    @Override
    public final void accept(Object obj) {
        ((Throwable) obj).printStackTrace();
    }

    @Override
    public final Object then(Task task) {
        Object unused = k_2.c;
        // Whatever the task's outcome, the continuation always yields the Integer 403.
        return 403;
    }

    @Override
    public final Constructor a() throws ClassNotFoundException, NoSuchMethodException {
        int[] unused = p2.f_2.b;
        // Looks up the class by name and checks that it is a p2.h_2 subtype before getting its
        // no-argument constructor. If the class is missing, ClassNotFoundException is thrown; if
        // it has no such constructor, NoSuchMethodException is thrown.
        return Class.forName("com.google.android.exoplayer2.decoder.midi.MidiExtractor").asSubclass(p2.h_2.class)
                .getConstructor();
    }

    @Override
    public final Object apply(Object obj) {
        v1.b_2 unused = u_2.g;
        // Always throws, and the argument becomes the exception's cause.
        throw new SynchronizationException("Timed out while trying to open db.", (Throwable) obj);
    }

    @Override
    public final String d(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // targetSdkVersion is returned as a decimal string (33 gives "33"), and the result is an
        // empty string when there is no ApplicationInfo.
        return applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
    }

    @Override
    public final com.google.android.exoplayer2.f_2 e(Bundle bundle) {
        // Selector 4 builds a q_2 from its builder, 5 returns a rating picked by a type code, and
        // every other value builds a d0_2.b_2.
        switch (b) {
            case 4:
                {
                    q_2.a_2 builder = new q_2.a_2();
                    builder.a = bundle.getCharSequence(q_2.a(0));
                    builder.b = bundle.getCharSequence(q_2.a(1));
                    builder.c = bundle.getCharSequence(q_2.a(2));
                    builder.d = bundle.getCharSequence(q_2.a(3));
                    builder.e = bundle.getCharSequence(q_2.a(4));
                    builder.f = bundle.getCharSequence(q_2.a(5));
                    builder.g = bundle.getCharSequence(q_2.a(6));
                    byte[] byteArray = bundle.getByteArray(q_2.a(10));
                    // Boxing the value only when the key exists keeps an absent entry (null) apart
                    // from a stored 0.
                    Integer numValueOf = bundle.containsKey(q_2.a(29)) ? Integer.valueOf(bundle.getInt(q_2.a(29))) : null;
                    // Cloning means later writes to the bundle's array don't change the builder's
                    // copy.
                    builder.j = byteArray == null ? null : (byte[]) byteArray.clone();
                    builder.k = numValueOf;
                    builder.l = (Uri) bundle.getParcelable(q_2.a(11));
                    builder.w = bundle.getCharSequence(q_2.a(22));
                    builder.x = bundle.getCharSequence(q_2.a(23));
                    builder.y = bundle.getCharSequence(q_2.a(24));
                    builder.B = bundle.getCharSequence(q_2.a(27));
                    builder.C = bundle.getCharSequence(q_2.a(28));
                    builder.D = bundle.getCharSequence(q_2.a(30));
                    builder.E = bundle.getBundle(q_2.a(1000));
                    // The nested bundle is decoded through x_2.b only when the key exists and its
                    // value isn't null; otherwise h keeps whatever the builder holds.
                    if (bundle.containsKey(q_2.a(8))) {
                        Bundle ratingBundle = bundle.getBundle(q_2.a(8));
                        if (ratingBundle != null) {
                            builder.h = (x_2) x_2.b.e(ratingBundle);
                        }
                    }
                    if (bundle.containsKey(q_2.a(9))) {
                        Bundle ratingBundle = bundle.getBundle(q_2.a(9));
                        if (ratingBundle != null) {
                            builder.i = (x_2) x_2.b.e(ratingBundle);
                        }
                    }
                    // Each int or boolean below is copied only when its key is present, so a
                    // missing key leaves that builder field as it was instead of setting it to 0
                    // or false.
                    if (bundle.containsKey(q_2.a(12))) {
                        builder.m = bundle.getInt(q_2.a(12));
                    }
                    if (bundle.containsKey(q_2.a(13))) {
                        builder.n = bundle.getInt(q_2.a(13));
                    }
                    if (bundle.containsKey(q_2.a(14))) {
                        builder.o = bundle.getInt(q_2.a(14));
                    }
                    if (bundle.containsKey(q_2.a(15))) {
                        builder.p = bundle.getBoolean(q_2.a(15));
                    }
                    if (bundle.containsKey(q_2.a(16))) {
                        builder.q = bundle.getInt(q_2.a(16));
                    }
                    if (bundle.containsKey(q_2.a(17))) {
                        builder.r = bundle.getInt(q_2.a(17));
                    }
                    if (bundle.containsKey(q_2.a(18))) {
                        builder.s = bundle.getInt(q_2.a(18));
                    }
                    if (bundle.containsKey(q_2.a(19))) {
                        builder.t = bundle.getInt(q_2.a(19));
                    }
                    if (bundle.containsKey(q_2.a(20))) {
                        builder.u = bundle.getInt(q_2.a(20));
                    }
                    if (bundle.containsKey(q_2.a(21))) {
                        builder.v = bundle.getInt(q_2.a(21));
                    }
                    if (bundle.containsKey(q_2.a(25))) {
                        builder.z = bundle.getInt(q_2.a(25));
                    }
                    if (bundle.containsKey(q_2.a(26))) {
                        builder.A = bundle.getInt(q_2.a(26));
                    }
                    return new q_2(builder);
                }
            case 5:
                {
                    // Keys are field indexes written in base 36, so Integer.toString(0, 36) is
                    // "0". A missing key gives -1, which reaches the IllegalArgumentException.
                    int ratingType = bundle.getInt(Integer.toString(0, 36), -1);
                    com.google.android.exoplayer2.f_2 rating;
                    // Types 0 to 3 each go to their own creator, for example 2 to a0_2.e, and any
                    // other value throws.
                    if (ratingType != 0) {
                        b_2 creator;
                        if (ratingType != 1) {
                            if (ratingType != 2) {
                                if (ratingType != 3) {
                                    throw new IllegalArgumentException(android.support.v4.media.a_2.b("Unknown RatingType: ",
                                            ratingType));
                                }
                                rating = c0_2.e.e(bundle);
                            } else {
                                creator = a0_2.e;
                                rating = creator.e(bundle);
                            }
                        } else {
                            creator = t_2.d;
                            rating = creator.e(bundle);
                        }
                    } else {
                        rating = n_2.e.e(bundle);
                    }
                    // The cast assumes every creator returns an x_2.
                    return (x_2) rating;
                }
            default:
                {
                    // Missing keys fall back to index 0, position 0, placeholder false, and a
                    // duration of Long.MIN_VALUE + 1.
                    int index = bundle.getInt(Integer.toString(0, 36), 0);
                    long durationUs = bundle.getLong(Integer.toString(1, 36), -9223372036854775807L);
                    long positionUs = bundle.getLong(Integer.toString(2, 36), 0L);
                    boolean placeholder = bundle.getBoolean(Integer.toString(3, 36));
                    Bundle adBundle = bundle.getBundle(Integer.toString(4, 36));
                    // Without a nested ad bundle, the shared k3.a_2.h instance is used rather than
                    // decoding one.
                    k3.a_2 adState = adBundle != null ? (k3.a_2) k3.a_2.j.e(adBundle) : k3.a_2.h;
                    d0_2.b_2 period = new d0_2.b_2();
                    // The period is filled in place, with null for its first two arguments.
                    period.h(null, null, index, durationUs, positionUs, adState, placeholder);
                    return period;
                }
        }
    }

    @Override
    public final p2.h_2[] b(Uri uri, Map map) {
        // The uri and map are ignored, so the result is the same as calling c().
        return c();
    }

    public final p2.h_2[] c() {
        // Each call builds a new one-element array holding a new x2.e_2, so callers never share an
        // instance.
        return new p2.h_2[]{new x2.e_2()};
    }
}
