/*
 * Builds a placement configuration from one JSON object read with Gson's JsonReader, filling a
 * button list, a window aspect ratio and an orientation. Keys it does not know are skipped, and so
 * are button or aspect-ratio values of the wrong JSON type, so parsing goes on past them. Each
 * button is read by PlacementButton from the same reader, which has to consume exactly one array
 * element for the loop to stay in step.
 */
package app.queue;

import android.graphics.PointF;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.tapjoy.internal.z_2;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

public final class PlacementConfig {
    static {
        new ObjectReader() {
            @Override
            public final Object read(JsonReader r) throws IOException, MalformedURLException {
                return new PlacementConfig(r);
            }
        };
    }

    public ArrayList<PlacementButton> buttons;
    public z_2 orientation;
    /**
     * Stays null unless a window_aspect_ratio object gives both a non-zero width and a non-zero
     * height.
     */
    public PointF windowAspectRatio;

    public PlacementConfig(JsonReader reader) throws IOException, MalformedURLException {
        JsonReader json = reader;
        // These defaults hold when a key is missing or carries a value the parser ignores.
        this.orientation = z_2.UNSPECIFIED;
        this.buttons = new ArrayList<>();
        json.beginObject();

        while (json.hasNext()) {
            String nextName = json.nextName();

            if ("buttons".equals(nextName)) {
                // A buttons value that isn't an array is skipped and leaves the list empty.
                if (json.peek() == JsonToken.BEGIN_ARRAY) {
                    ArrayList<PlacementButton> buttonsList = this.buttons;
                    json.beginArray();
                    while (json.hasNext()) {
                        buttonsList.add(new PlacementButton(json));
                    }
                    json.endArray();
                } else {
                    json.skipValue();
                }
            } else if ("window_aspect_ratio".equals(nextName)) {
                if (json.peek() == JsonToken.BEGIN_OBJECT) {
                    PointF pointF = new PointF();
                    json.beginObject();
                    while (json.hasNext()) {
                        String nextName2 = json.nextName();
                        if ("width".equals(nextName2)) {
                            pointF.x = (float) json.nextDouble();
                        } else if ("height".equals(nextName2)) {
                            pointF.y = (float) json.nextDouble();
                        } else {
                            json.skipValue();
                        }
                    }
                    json.endObject();

                    // A missing or zero side leaves the ratio unset. For example, width 16 with no
                    // height keeps y at 0, so windowAspectRatio stays null.
                    if (pointF.x != 0.0f && pointF.y != 0.0f) {
                        this.windowAspectRatio = pointF;
                    }
                } else {
                    json.skipValue();
                }
            } else if ("orientation".equals(nextName)) {
                // Any string other than landscape or portrait leaves the orientation as it was:
                // UNSPECIFIED, unless an earlier orientation key already set it.
                String value = json.nextString();
                if ("landscape".equals(value)) {
                    this.orientation = z_2.LANDSCAPE;
                } else if ("portrait".equals(value)) {
                    this.orientation = z_2.PORTRAIT;
                }
            } else {
                json.skipValue();
            }
        }
        json.endObject();
    }
}
