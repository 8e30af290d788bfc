package app.network;

import android.graphics.Bitmap;

import com.android.volley.Response;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The avatar upload: MultipartRequest with the callback's image, as PNG under the callback's file name.
 */
public final class ImageUploadRequest extends MultipartRequest {
    /** Name of the image part: packed in the first build, its data is not in this tree, so it stays unset. */
    public static final String PART = null;

    public final ImageUploadCallback upload;

    public ImageUploadRequest(ImageUploadCallback upload, String url, String storedId, JsonResponseHandler listener,
            Response.ErrorListener errorListener) {
        super(errorListener, listener, url, storedId);
        this.upload = upload;
    }

    @Override
    public Map<String, NamedBytes> getFileParts() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        upload.image.compress(Bitmap.CompressFormat.PNG, 100, png);
        Map<String, NamedBytes> parts = new HashMap<>();
        parts.put(PART, new NamedBytes(upload.name, png.toByteArray()));
        return parts;
    }
}
