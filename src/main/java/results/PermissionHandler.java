package results;

import android.content.Intent;

import androidx.activity.result.ActivityResultCallback;

import com.welrilin.coinser.Profile;

/** Merged permission-result lambdas, one per kind: 9 Profile's storage permission, which opens the image picker. */
public final class PermissionHandler implements ActivityResultCallback<Boolean> {
    public final Object target;
    public final int kind;

    public PermissionHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(Boolean granted) {
        Profile profile = (Profile) target;
        if (granted) {
            profile.imagePickerLauncher.launch(new Intent(Intent.ACTION_PICK).setType("image/*"));
        }
    }
}
