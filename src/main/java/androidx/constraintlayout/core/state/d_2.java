/*
 * A kind-switched helper that supplies an easing curve, forwards a seek-processed event, turns a
 * cursor into a list of built j entries, and rebuilds three playback value types from a Bundle.
 * The kind in b matters only inside e. The cursor conversion is the row mapper that f_2.apply
 * hands to u_2.D. Its column indexes 1 to 3 follow that query's backend_name, priority and extras
 * order.
 */
package androidx.constraintlayout.core.state;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Base64;

import com.google.android.exoplayer2.p_2;
import com.google.android.exoplayer2.q_2;
import com.google.android.exoplayer2.v_2;

import g2.u_2;

import j3.d0_2;
import j3.e0_2;

import java.util.ArrayList;
import java.util.List;

import y1.j;
import y1.t_2;

import y3.n_2;

public final class d_2 implements Interpolator, u_2.a_2, n_2.a_2, com.google.android.exoplayer2.f_2.a_2 {

    public final int b;
    public d_2(int kind){
        this.b = kind;
    }

    @Override
    public float getInterpolation(float input) {
        return Transition.a(input);
    }
    @Override
    public final void invoke(Object obj) {
        ((v_2.c_2) obj).onSeekProcessed();
    }

    @Override
    public Object apply(Object o) {
        Cursor cursor = (Cursor) o;

        v1.b_2 encoding = u_2.g;
        ArrayList<j> contexts = new ArrayList<j>();
        // Each remaining row becomes one entry in order; moveToNext starts from the cursor's
        // current position, so rows before it are skipped.
        while(cursor.moveToNext()) {
            j.a_2 builder = t_2.a();
            builder.b(cursor.getString(1));
            builder.c(j2.a_2.b(cursor.getInt(2)));
            String extras = cursor.getString(3);
            // A null extras column stays null rather than becoming an empty array; non-null text
            // is decoded with Base64 flag 0, the default mode.
            builder.b = extras == null ? null : Base64.decode(extras, 0);
            contexts.add(builder.a());
        }
        return contexts;
    }

    @Override
    public com.google.android.exoplayer2.f_2 e(Bundle bundle) {
        switch (this.b){
            default:
                // The key strings come from z3.b_2.a; the three ints default to -1 when absent,
                // and the byte array is null when key 3 is missing.
                int groupIndex = bundle.getInt(z3.b_2.a(0), -1);
                int adaptiveTrackCount = bundle.getInt(z3.b_2.a(1), -1);
                int trackIndex = bundle.getInt(z3.b_2.a(2), -1);
                byte[] bytes = bundle.getByteArray(z3.b_2.a(3));
                return new z3.b_2(groupIndex, adaptiveTrackCount, trackIndex, bytes);
            case 3:
                d_2 creator = p_2.h;
                String mediaId = bundle.getString(Integer.toString(0, 36), "");
                mediaId.getClass();
                Bundle bundle2 = bundle.getBundle(Integer.toString(1, 36));
                // Each of the four nested bundles is optional: an absent one falls back to a
                // shared static default instead of being rebuilt, and the third constructor
                // argument is always null here.
                p_2.e_2 liveConfiguration = (bundle2 == null ? p_2.e_2.g : (p_2.e_2)p_2.e_2.h.e(bundle2));
                Bundle bundle3 = bundle.getBundle(Integer.toString(2, 36));
                q_2 mediaMetadata = (bundle3 == null ? q_2.H : (q_2)q_2.I.e(bundle3));
                Bundle bundle4 = bundle.getBundle(Integer.toString(3, 36));
                p_2.c_2 clippingConfiguration = (bundle4 == null ? p_2.c_2.h : (p_2.c_2)p_2.b_2.g.e(bundle4));
                Bundle bundle5 = bundle.getBundle(Integer.toString(4, 36));
                p_2.h_2 adsConfiguration = (bundle5 == null ? p_2.h_2.d : (p_2.h_2)p_2.h_2.e.e(bundle5));
                return new p_2(mediaId, clippingConfiguration, null, liveConfiguration, mediaMetadata, adsConfiguration);
            case 5:
                e0_2 empty = e0_2.e;
                ArrayList<Bundle> bundleArrayList = bundle.getParcelableArrayList(Integer.toString(0, 36));

                // With no list at all the no-argument constructor is used, while an empty list
                // goes through the array constructor with zero groups.
                if(bundleArrayList == null){
                    return new e0_2();
                }
                List<d0_2> trackGroups = y3.c_2.a(d0_2.g, bundleArrayList);

                return new e0_2((d0_2[]) trackGroups.toArray(new d0_2[0]));
        }

    }

}
