package app.queue;

import android.graphics.PointF;

import com.tapjoy.internal.b_2;
import com.tapjoy.internal.bm;
import com.tapjoy.internal.bp;
import com.tapjoy.internal.c_2;
import com.tapjoy.internal.z_2;

import java.net.MalformedURLException;
import java.util.ArrayList;

/**
 * Placement settings read from one JSON object. Absent keys leave orientation UNSPECIFIED, buttons
 * empty and windowAspectRatio null.
 */
public final class PlacementConfig {
    static {
        new ObjectReader() {
            @Override
            public final Object read(b_2 r) throws bp, MalformedURLException {
                return new PlacementConfig(r);
            }
        };
    }

    public ArrayList<PlacementButton> buttons;
    public z_2 orientation;
    public PointF windowAspectRatio;

    public PlacementConfig(b_2 reader) throws bp, MalformedURLException {
        c_2 json = (c_2) reader;
        this.orientation = z_2.UNSPECIFIED;
        this.buttons = new ArrayList<>();
        json.f0();

        while (json.h0()) {
            String nextName = json.j0();

            if ("buttons".equals(nextName)) {
                // A buttons value that isn't an array goes to p0 and leaves the list empty.
                if (json.i0() == bm.BEGIN_ARRAY) {
                    ArrayList<PlacementButton> buttonsList = this.buttons;
                    json.U(bm.BEGIN_ARRAY);
                    while (json.h0()) {
                        buttonsList.add(new PlacementButton(json));
                    }
                    json.U(bm.END_ARRAY);
                } else {
                    json.p0();
                }
            } else if ("window_aspect_ratio".equals(nextName)) {
                if (json.i0() == bm.BEGIN_OBJECT) {
                    PointF pointF = new PointF();
                    json.f0();
                    while (json.h0()) {
                        String nextName2 = json.j0();
                        if ("width".equals(nextName2)) {
                            // Numbers are read as doubles and narrowed to float.
                            pointF.x = (float) json.n0();
                        } else if ("height".equals(nextName2)) {
                            pointF.y = (float) json.n0();
                        } else {
                            json.p0();
                        }
                    }
                    json.g0();

                    // A missing or zero width or height leaves windowAspectRatio unset.
                    if (pointF.x != 0.0f && pointF.y != 0.0f) {
                        this.windowAspectRatio = pointF;
                    }
                } else {
                    json.p0();
                }
            } else if ("orientation".equals(nextName)) {
                String value = json.k0();
                // Matching is case-sensitive; any other value keeps UNSPECIFIED.
                if ("landscape".equals(value)) {
                    this.orientation = z_2.LANDSCAPE;
                } else if ("portrait".equals(value)) {
                    this.orientation = z_2.PORTRAIT;
                }
            } else {
                json.p0();
            }
        }
        json.g0();
    }
}
