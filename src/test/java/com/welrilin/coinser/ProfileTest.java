package com.welrilin.coinser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.internal.q0_2;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.controls.ReturnClickListener;
import app.handler.MultiActionClickListener;
import app.handler.ProfilePhotoClickListener;
import handler.NameEditListener;

/**
 * Profile: its start ends at the profile load's session check (hidden tables); the password, name and avatar
 * actions check their input and reach their requests, which end there too.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private static Profile profile() {
        ActivityController<Profile> controller = Robolectric.buildActivity(Profile.class);
        assertThrows(LinkageError.class, controller::setup);
        Profile profile = controller.start().resume().visible().get();
        assertTrue(profile.progressDialog.isShowing());
        return profile;
    }

    @Test
    public void thePasswordChangeChecksItsInputAndSendsOldAndNew() {
        Profile profile = profile();
        profile.passwordInput.setText("");
        profile.findViewById(R.id.profile_password_change).performClick();
        assertEquals(profile.getString(R.string.ee), ShadowToast.getTextOfLatestToast());
        profile.passwordInput.setText("short");
        profile.findViewById(R.id.profile_password_change).performClick();
        assertEquals(profile.getString(R.string.oi), ShadowToast.getTextOfLatestToast());
        profile.passwordInput.setText("a-password-longer-than-20");
        profile.findViewById(R.id.profile_password_change).performClick();
        assertEquals(profile.getString(R.string.oh), ShadowToast.getTextOfLatestToast());

        profile.passwordInput.setText("newsecret1");
        profile.findViewById(R.id.profile_password_change).performClick();
        assertTrue(profile.passwordDialog.isShowing());
        profile.confirmField.setText("newsecret2");
        profile.currentPasswordField.setText("oldsecret");
        profile.passwordDialog.findViewById(R.id.done_btn).performClick();
        assertFalse(profile.passwordDialog.isShowing());
        assertEquals(0, profile.mode);

        profile.findViewById(R.id.profile_password_change).performClick();
        profile.passwordDialog.findViewById(R.id.dismiss_btn).performClick();
        assertFalse(profile.passwordDialog.isShowing());
        profile.findViewById(R.id.profile_password_change).performClick();
        profile.confirmField.setText("newsecret1");
        assertThrows(LinkageError.class, profile.passwordDialog.findViewById(R.id.done_btn)::performClick);
        assertEquals(4, profile.mode);
    }

    @Test
    public void theNameDialogSendsTheNewName() {
        Profile profile = profile();
        profile.nameLabel.setText("Ana");
        new q0_2(profile, 5).onClick(profile.findViewById(R.id.profile_edit));
        assertTrue(profile.dialog.isShowing());
        EditText name = profile.nameField;
        assertEquals("Ana", name.getText().toString());
        name.setText(" ");
        profile.dialog.findViewById(R.id.name_done).performClick();
        assertEquals(profile.getString(R.string.enter_name), ShadowToast.getTextOfLatestToast());
        profile.dialog.findViewById(R.id.name_cancel).performClick();
        assertFalse(profile.dialog.isShowing());

        new NameEditListener(profile, 0).onClick(profile.nameLabel);
        name.setText("Ana Lee");
        assertThrows(LinkageError.class, profile.dialog.findViewById(R.id.name_done)::performClick);
        assertFalse(profile.dialog.isShowing());
        assertEquals(2, profile.mode);
    }

    @Test
    public void theAvatarPickerAsksForThePermissionThenUploadsThePickedImage() throws Exception {
        Profile profile = profile();
        ShadowActivity shadow = shadowOf(profile);
        new ProfilePhotoClickListener(profile, 0).onClick(profile.avatar);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadow.getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        new ProfilePhotoClickListener(profile, 0).onClick(profile.avatar);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        File image = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        profile.progressDialog.dismiss();
        Intent picked = new Intent().setData(Uri.fromFile(image));
        assertThrows(LinkageError.class, () -> shadow.receiveResult(pick, Activity.RESULT_OK, picked));
        assertTrue(profile.progressDialog.isShowing());
    }

    @Test
    public void signingOutEndsAtTheHiddenTablesOfTheSession() {
        Profile profile = profile();
        assertThrows(LinkageError.class, () -> new ReturnClickListener(profile, 4).onClick(null));
        assertFalse(profile.isFinishing());
    }

    @Test
    public void deletingTheAccountAsksFirstThenShowsTheNote() {
        Profile profile = profile();
        new MultiActionClickListener(profile, 2).onClick(null);
        Dialog confirm = profile.confirmDialog;
        assertTrue(confirm.isShowing());
        assertEquals(profile.getString(R.string.eg),
                ((TextView) confirm.findViewById(R.id.error_label)).getText().toString());
        confirm.findViewById(R.id.dc_btn).performClick();
        assertFalse(confirm.isShowing());

        new MultiActionClickListener(profile, 2).onClick(null);
        confirm.findViewById(R.id.ri_btn).performClick();
        assertFalse(confirm.isShowing());
        AlertDialog note = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(profile.getString(R.string.delete_acc_desc),
                ((TextView) note.findViewById(android.R.id.message)).getText().toString());
    }
}
