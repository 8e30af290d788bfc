package callbacks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.welrilin.coinser.Profile;

import java.io.InputStream;

import app.callback.ResponseCallback;
import app.network.ImageUploadCallback;
import app.network.SessionManager;

/** Merged activity-result lambdas, one per kind: 7 Profile's picked image, which is uploaded as the avatar. */
public final class ResultHandler implements ActivityResultCallback<ActivityResult> {
    public final Object target;
    public final int kind;

    public ResultHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        Profile profile = (Profile) target;
        if (result.getResultCode() != -1 || result.getData() == null || result.getData().getData() == null) {
            return;
        }
        Uri uri = result.getData().getData();
        Bitmap image;
        try (InputStream in = profile.getContentResolver().openInputStream(uri)) {
            image = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            image = null;
        }
        if (image == null) {
            return;
        }
        Bitmap avatar = image;
        profile.progressDialog.show();
        SessionManager.validateSession(profile, new ImageUploadCallback(profile, avatar, uri.getLastPathSegment(),
                new ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        profile.progressDialog.dismiss();
                        profile.avatar.setImageBitmap(avatar);
                    }

                    @Override
                    public void onError(int code, String message) {
                        profile.progressDialog.dismiss();
                        Toast.makeText(profile, message, Toast.LENGTH_LONG).show();
                    }
                }));
    }
}
