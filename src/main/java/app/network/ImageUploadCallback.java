package app.network;

import android.content.Context;
import android.graphics.Bitmap;

import app.callback.ResponseCallback;

import sentry.ErrorListener;

import network.RequestQueueProvider;

public final class ImageUploadCallback implements ErrorCallback {

    public static final String PATH;

    static {
        // XOR-decoded with a rotating key
        final char[] data = "".toCharArray();
        int i = 0;
        do {
            final int k = i % 7;
            data[i] = (char) (data[i] ^ (k == 0 ? 84 : k == 1 ? 97 : k == 2 ? 73 : k == 3 ? 74 : k == 4 ? 66 : k == 5 ? 106 : 80));
            i++;
        } while (i < data.length);

        PATH = String.valueOf(data);
    }


    public final Context context;
    public final ResponseCallback callback;

    public final String name;
    public final Bitmap image;


    public ImageUploadCallback(final Context context, final Bitmap image, final String name, final ResponseCallback callback) {
        this.context = context;
        this.callback = callback;
        this.name = name;
        this.image = image;
    }


    @Override
    public void onError(final int code, final String message) {
        final int flag = DeviceIds.flag;
        if (code == 1) {
            final ImageUploadRequest request = new ImageUploadRequest(this, SessionManager.sessionUrl + PATH, DeviceIds.getStoredId(context),
                new JsonResponseHandler(this), new ErrorListener(this, 1));
            RequestQueueProvider.getInstance(context).add(request);
            // with the flag set the error is still passed on
            if (flag == 0) return;
        }
        callback.onError(code, message);
    }

}
