/*
 * Kind 0 starts picking a profile photo. From API 23 it checks the storage write permission,
 * showing a rationale dialog or requesting it through the permission launcher; once granted, or on
 * older versions, it launches an image picker. Any other kind dismisses the profile's confirmation
 * dialog.
 */
package app.handler;

import android.Manifest.permission;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;

import com.welrilin.coinser.Profile;

public final class ProfilePhotoClickListener implements View.OnClickListener {
    private final int kind;
    private final Profile profile;
    public ProfilePhotoClickListener(Profile context, int kind) {
        this.kind = kind;
        profile = context;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                Object obj;
                Intent intent;
                // Each branch picks one launcher and one argument, so a single launch call at the
                // end serves both the permission request and the picker.
                ActivityResultLauncher launcher;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(profile, permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        if (profile.shouldShowRequestPermissionRationale(permission.WRITE_EXTERNAL_STORAGE)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(profile);
                            builder.setTitle("Permission Needed")
                                    .setMessage("Rationale")
                                    .setPositiveButton(android.R.string.ok, new PermissionRationaleListener(profile));
                            builder.create().show();
                            // Returning skips the launch below while the rationale dialog is
                            // shown.
                            return;
                        } else {
                            launcher = profile.permissionLauncher;
                            obj = permission.WRITE_EXTERNAL_STORAGE;
                        }
                    } else {
                        launcher = profile.imagePickerLauncher;
                        obj = intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                    }
                } else {
                    launcher = profile.imagePickerLauncher;
                    obj = intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                }
                launcher.launch(obj);
                break;
            default:
                profile.confirmDialog.dismiss();
                break;
        }
    }
}
