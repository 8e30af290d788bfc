package app.handler;

import android.Manifest;
import android.content.DialogInterface;

import com.welrilin.coinser.Profile;

/** The OK of the storage permission's rationale: asks for the permission. */
public final class PermissionRationaleListener implements DialogInterface.OnClickListener {
    private final Profile profile;

    public PermissionRationaleListener(Profile profile) {
        this.profile = profile;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        profile.permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
