package handler;

import com.welrilin.coinser.Register;

import app.util.DialogHelper;

/** Retry of Register's network-error dialog: closes the dialog and sends the form again. */
public final class RegisterRetryAction implements DialogHelper.ActionDialog {
    public final Register register;

    public RegisterRetryAction(Register register) {
        this.register = register;
    }

    @Override
    public void onButtonClick() {
        register.errorDialog.dismiss();
        register.submitRegistration();
    }
}
