/*
 * Runs the profile password change in two steps chosen by kind. Kind 0 checks the new password's
 * length and opens a confirmation dialog, built once and kept on the profile. That dialog's done
 * button is a kind 1 instance of this listener, which checks the current password and the
 * confirmation before sending the change through Profile.updateField.
 */
package app.handler;

import android.view.View;
import android.widget.Toast;

import com.welrilin.coinser.Profile;
import com.welrilin.coinser.R;

import app.util.DialogHelper;
import app.widgets.DismissClickAction;

public final class ProfileClickListener implements View.OnClickListener {
    private final int kind;
    private final Profile profile;
    public ProfileClickListener(Profile activity, int kind) {
        this.kind = kind;
        profile = activity;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                String sv = profile.passwordInput.getText().toString();
                // Accepted lengths are 8 to 20 characters inclusive; "abc" gets the too-short
                // message and 21 characters the too-long one.
                if (sv.isEmpty()) {
                    Toast.makeText(profile, profile.getString(R.string.ee), Toast.LENGTH_LONG).show();
                } else if (sv.length() < 8) {
                    Toast.makeText(profile, profile.getString(R.string.oi), Toast.LENGTH_LONG).show();
                } else if (sv.length() > 20) {
                    Toast.makeText(profile, profile.getString(R.string.oh), Toast.LENGTH_LONG).show();
                } else {
                    if (profile.passwordDialog == null) {
                        profile.passwordDialog = DialogHelper.createDialog(profile, R.layout.dialog_change, 0.6f);
                        profile.passwordDialog.setCancelable(false);
                        profile.confirmField = profile.passwordDialog.findViewById(R.id.cp_et);
                        profile.currentPasswordField = profile.passwordDialog.findViewById(R.id.cpc_et);
                        profile.passwordDialog.findViewById(R.id.dismiss_btn).setOnClickListener(
                                new DismissClickAction(profile, 4));
                        profile.passwordDialog.findViewById(R.id.done_btn).setOnClickListener(
                                new ProfileClickListener(profile, 1));
                    }
                    profile.passwordDialog.show();
                }
                break;
            default:
                // An empty current-password field leaves the dialog open and does nothing.
                if (!profile.currentPasswordField.getText().toString().isEmpty()) {
                    profile.passwordDialog.dismiss();
                    if (profile.passwordInput.getText().toString().equals(profile.confirmField.getText().toString())) {
                        // mode is set to 4 before updateField, which receives the current and new
                        // passwords joined by "||": current "a1" and new "b2" give "a1||b2".
                        profile.mode = 4;
                        profile.updateField(profile.currentPasswordField.getText().toString() + "||" +
                                profile.passwordInput.getText().toString());
                    } else {
                        // A confirmation that differs from the new password only shows a message;
                        // the dialog is already closed.
                        DialogHelper.showMessage(profile, profile.getString(R.string.ef), false);
                    }
                }
                break;
        }
    }
}
