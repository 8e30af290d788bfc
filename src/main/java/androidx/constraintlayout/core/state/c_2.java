/*
 * A helper whose stored kind picks the behavior of some methods. It supplies an easing curve,
 * reacts to a feature flag, builds extractor arrays, notifies listeners and rebuilds several
 * playback value objects from a Bundle. The kind is set once in b and is read only by invoke and
 * e; the other methods ignore it. In e each case reads keys made by Integer.toString(n, 36), which
 * for n from 0 to 3 are the strings "0" to "3". Any Throwable raised while rebuilding is passed
 * unchanged through rethrow.
 */
package androidx.constraintlayout.core.state;

import android.net.Uri;
import android.os.Bundle;

import com.facebook.internal.FeatureManager;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.m_2;
import com.google.common.collect.ImmutableList;
import com.google.common.primitives.Ints;

import j3.d0_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import o0.r_2;

import p2.l_2;

import v3.o_2;

import y3.n_2;

import z2.c0_2;

import z3.p_2;

public final class c_2 implements Interpolator, FeatureManager.a_2, com.google.android.exoplayer2.f_2.a_2, y3.g_2, l_2, g3.a_2.a_3, n_2.a_2 {

    /**
     * Selects the branch in invoke (0 versus anything else) and in e (2, 3, 4, 9, 10, 11 or the
     * default); it is set only by the constructors.
     */
    public final int b;

    public c_2(int kind){
        this.b = kind;
    }

    public c_2(l2.b_2.a_2 eventTime, int index, int kind){
        this.b = kind;
    }

    @Override
    public float getInterpolation(float input) {
        return Transition.d(input);
    }

    @Override
    public void f(boolean enabled) {
        // Enabling sets the static flag r_2.p; nothing here clears it when enabled is false.
        if (enabled) {
            r_2.p = true;
            return;
        }
        r_2 instance = r_2.a;
    }

    @Override
    public p2.h_2[] b(Uri uri, Map map) {
        return a();
    }

    public p2.h_2[] a() {
        // Each call returns a fresh one-element array holding a new c0_2, so separate calls never
        // share an extractor instance.
        return new p2.h_2[] { new c0_2() };
    }

    @Override
    public boolean evaluate(int majorVersion, int id0, int id1, int id2, int id3) {
        return false;
    }

    @Override
    public void invoke(Object obj) {
        // Kind 0 calls T on the listener, and every other kind calls l0.
        if (b == 0)
            ((l2.b_2) obj).T();
        else
            ((l2.b_2) obj).l0();
    }

    @Override
    public void accept(Object obj) {
        ((com.google.android.exoplayer2.drm.b_2.a_2) obj).c();
    }

    @Override
    public com.google.android.exoplayer2.f_2 e(Bundle bundle) {
        try{
            switch (this.b){
                default:
                    // Missing keys fall back to 0 for the three ints and to 1.0f for the float, so
                    // an empty bundle yields p_2(0, 1.0f, 0, 0); the float stored under key "3" is
                    // the second constructor argument.
                    int i10 = bundle.getInt(Integer.toString(0, 36), 0);
                    int i11 = bundle.getInt(Integer.toString(1, 36), 0);
                    int i12 = bundle.getInt(Integer.toString(2, 36), 0);
                    float f10 = bundle.getFloat(Integer.toString(3, 36), 1.0f);
                    return new p_2(i10, f10, i11, i12);
                case 2:
                    return new ExoPlaybackException(bundle);
                case 3:
                    // The int under key "0" must equal 0; a missing key reads as -1, so false is
                    // handed to y3.a_2.a.
                    boolean typeMatches = bundle.getInt(Integer.toString(0, 36), -1) == 0;
                    y3.a_2.a(typeMatches);
                    // Key "1" chooses between the one-argument constructor, which gets the flag
                    // under key "2", and the no-argument one.
                    if(bundle.getBoolean(Integer.toString(1, 36), false)){
                        return new com.google.android.exoplayer2.n_2(bundle.getBoolean(Integer.toString(2, 36), false));
                    }
                    return new com.google.android.exoplayer2.n_2();
                case 4:
                    return new PlaybackException(bundle);
                case 9:
                    List<m_2> trackTypes;
                    ArrayList<Bundle> bundleArrayList = bundle.getParcelableArrayList(Integer.toString(0, 36));
                    // A missing list becomes an empty ImmutableList, giving a d0_2 with no
                    // elements; the id defaults to the empty string.
                    if(bundleArrayList == null){
                        ImmutableList emptyList = ImmutableList.of();
                        trackTypes = emptyList;
                    }else{
                        trackTypes = y3.c_2.a(m_2.I, bundleArrayList);
                    }
                    String id = bundle.getString(Integer.toString(1, 36), "");
                    return new d0_2(id, (m_2[]) trackTypes.toArray(new m_2[0]));
                case 10:
                    int rendererIndex = bundle.getInt(Integer.toString(0, 36), -1);
                    int[] tracks = bundle.getIntArray(Integer.toString(1, 36));
                    int reason = bundle.getInt(Integer.toString(2, 36), -1);
                    // Both the renderer index and the reason must be non-negative, and their -1
                    // defaults make a missing key fail the check.
                    boolean valid =
                            rendererIndex >= 0
                                    && reason >= 0;

                    y3.a_2.a(valid);
                    // getClass throws NullPointerException when key "1" holds no array, before any
                    // object is built.
                    tracks.getClass();
                    return new v3.h_2.d_2(rendererIndex, reason, tracks);
                case 11:
                    Bundle bundle2 = bundle.getBundle(Integer.toString(0, 36));
                    bundle2.getClass();

                    // The nested bundle under key "0" is rebuilt through the creator d0_2.g;
                    // getClass on it and on the int array stops the work early with
                    // NullPointerException when either is absent.
                    d0_2 mappedTrackGroup = (d0_2)d0_2.g.e(bundle2);
                    int[] formatSupport = bundle.getIntArray(Integer.toString(1, 36));
                    formatSupport.getClass();

                    return new o_2(mappedTrackGroup, Ints.a(formatSupport));
            }
        } catch (Throwable thrown){
            // Checked and unchecked throwables alike leave e without being wrapped.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates as is; the
        // RuntimeException return type only lets callers write throw rethrow(thrown).
        throw (T) thrown;
    }
}
