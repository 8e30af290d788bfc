/*
 * A kind-switched helper providing an easing curve, a feature-flag reaction and a reflective FLAC
 * extractor lookup. It also builds an extractor array, serves Firebase component factories, tests
 * a cursor for rows and rebuilds two player types from a Bundle. The int in b is read by c and e.
 * The reflective lookup loads the extension classes by name. If they are absent it fails with the
 * declared reflection exceptions, such as ClassNotFoundException.
 */
package androidx.constraintlayout.core.state;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.internal.FeatureManager;
import com.google.android.exoplayer2.d0_2;
import com.google.android.exoplayer2.p_2;
import com.google.common.collect.ImmutableList;

import g2.u_2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import p2.l_2;

import s4.r_2;

public final class g_2 implements Interpolator, FeatureManager.a_2, u_2.a_2, com.google.android.exoplayer2.f_2.a_2, com.google.android.exoplayer2.drm.c_2.b_2, p2.f_2.a_2.a_3, l_2, f8.b_2, s4.e_2 {

    public final int b;

    public g_2(int kind){
        this.b = kind;
    }

    @Override
    public float getInterpolation(float input) {
        return Transition.h(input);
    }

    @Override
    public void f(boolean enabled) {
        // When enabled and g1.a_2.b reports false for z0.a_2, the static flag z0.a_2.b is set
        // before b runs on the shared instance, and any Throwable is handed to g1.a_2.a; disabling
        // does nothing.
        if (enabled) {
            z0.a_2 instance = z0.a_2.a;
            if (!g1.a_2.b(z0.a_2.class)) {
                try {
                    z0.a_2.b = true;
                    z0.a_2.a.b();
                } catch (Throwable th) {
                    g1.a_2.a(th, z0.a_2.class);
                }
            }
        }

    }

    @Override
    public final Constructor<? extends p2.h_2> a() throws
            ClassNotFoundException,
            IllegalAccessException,
            NoSuchMethodException,
            InvocationTargetException {

        int[] order = p2.f_2.b;
        // Returns FlacExtractor's int constructor only when FlacLibrary.isAvailable returns
        // Boolean.TRUE; a false or null result gives null.
        return Boolean.TRUE.equals(
                Class.forName("com.google.android.exoplayer2.ext.flac.FlacLibrary")
                .getMethod("isAvailable")
                .invoke(null)
            )
                ? Class.forName("com.google.android.exoplayer2.ext.flac.FlacExtractor")
                .asSubclass(p2.h_2.class)
                .getConstructor(int.class)
                : null;
    }

    @Override
    public p2.h_2[] b(Uri uri, Map map) {
        return d();
    }

    public p2.h_2[] d() {
        // Each call builds a new one-element array around a fresh z2.e_2.
        return new p2.h_2[] { new z2.e_2() };
    }

    @Override
    public void accept(Object obj) {
        ((Throwable) obj).printStackTrace();
    }

    @Override
    public Object c(r_2 container) {
        // Kind 0 builds the app-check object from the k4.d_2 instance and container.e for c5.g_2.
        // Every other kind builds the heartbeat object from the Context, the f value of k4.d_2,
        // container.c for c5.e_2 and container.e for n5.g_2.
        switch (b) {
            case 0:
                return new com.google.firebase.appcheck.internal.a_2(container.a(k4.d_2.class), container.e(c5.g_2.class));
            default:
                return new com.google.firebase.heartbeatinfo.a_2(container.a(Context.class), container.a(k4.d_2.class).f(),
                        container.c(c5.e_2.class), container.e(n5.g_2.class));
        }
    }

    @Override
    public void release() {

    }

    @Override
    public final Object apply(Object obj) {
        Cursor cursor = (Cursor)obj;

        v1.b_2 encoding = u_2.g;
        // True when the cursor holds at least one row; the cursor is neither moved nor closed
        // here.
        return cursor.getCount() > 0;
    }

    @Override
    public com.google.android.exoplayer2.f_2 e(Bundle bundle){
        switch (this.b){
            default:
                d0_2 empty = d0_2.b;
                // Both lists are read through y3.b_2.b from keys "0" and "1" and rebuilt with
                // their own creators.
                ImmutableList firstItems = d0_2.a(d0_2.d_2.v, y3.b_2.b(bundle, Integer.toString(0, 36)));
                ImmutableList secondItems = d0_2.a(d0_2.b_2.i, y3.b_2.b(bundle, Integer.toString(1, 36)));
                int[] intArray = bundle.getIntArray(Integer.toString(2, 36));
                // Without an int array under key "2", an identity order is made with one slot per
                // first item, so three first items give {0, 1, 2}.
                if (intArray == null) {
                    int size = firstItems.size();
                    intArray = new int[size];
                    for (int i = 0; i < size; i++) {
                        intArray[i] = i;
                    }
                }
                return new d0_2.c_2(firstItems, secondItems, intArray);
            case 3:
                p_2.h_2.a_2 builder = new p_2.h_2.a_2();
                p_2.h_2 emptyConfiguration = p_2.h_2.d;
                // Keys "0" to "2" fill the builder's uri, string and nested bundle, and each stays
                // null when its key is absent.
                builder.a = (Uri) bundle.getParcelable(Integer.toString(0, 36));
                builder.b = bundle.getString(Integer.toString(1, 36));
                builder.c = bundle.getBundle(Integer.toString(2, 36));
                return new p_2.h_2(builder);
        }
    }

}
