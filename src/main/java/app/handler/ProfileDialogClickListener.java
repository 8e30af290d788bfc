package app.handler;

import android.view.View;

import com.welrilin.coinser.Profile;
import com.welrilin.coinser.R;

import app.util.DialogHelper;

/**
 * The confirm of Profile's delete-account dialog (kind 1): the dialog closes and the account deletion's notice is
 * shown. The tree holds no request for the deletion.
 */
public final class ProfileDialogClickListener implements View.OnClickListener {
    private final Profile profile;
    private final int kind;

    public ProfileDialogClickListener(Profile profile, int kind) {
        this.profile = profile;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        profile.confirmDialog.dismiss();
        DialogHelper.showMessage(profile, profile.getString(R.string.delete_acc_desc), false);
    }
}
