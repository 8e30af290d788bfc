package com.welrilin.coinser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.material.textfield.TextInputEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.handler.LoginCallback;
import app.handler.LoginResultCallback;

/**
 * Login and Register: the form checks answer with the code's messages; a filled form reaches its request, which
 * ends at the session check's hidden tables; the request's answers are handed to the screens' callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static Login login() {
        return Robolectric.buildActivity(Login.class).setup().get();
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    @Test
    public void theLoginDialogChecksTheFormAndSendsIt() {
        Login login = login();
        login.findViewById(R.id.login_email).performClick();
        Dialog dialog = login.loginDialog;
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.login_close).performClick();
        assertFalse(dialog.isShowing());
        login.findViewById(R.id.login_email).performClick();
        Button submit = dialog.findViewById(R.id.login_submit);

        submit.performClick();
        assertEquals(View.VISIBLE, login.loginErrorText.getVisibility());
        assertEquals(login.getString(R.string.enter_name), login.loginErrorText.getText().toString());
        type(dialog, R.id.login_username, "ana");
        type(dialog, R.id.login_password, "short");
        submit.performClick();
        assertEquals(login.getString(R.string.pass_min), login.loginErrorText.getText().toString());
        type(dialog, R.id.login_password, "a-password-longer-than-20");
        submit.performClick();
        assertEquals(login.getString(R.string.pass_max), login.loginErrorText.getText().toString());

        // a filled form goes to the session check, whose hidden tables end it
        type(dialog, R.id.login_password, "secret123");
        assertThrows(LinkageError.class, submit::performClick);
        assertTrue(login.busy);
        assertEquals(View.GONE, login.loginErrorText.getVisibility());
        assertEquals(login.getString(R.string.mrg), submit.getText().toString());

        // while it runs, the dialog stays and the reset dialog waits
        dialog.findViewById(R.id.login_forgot).performClick();
        assertEquals(login.getString(R.string.inf2), ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.login_close).performClick();
        assertTrue(dialog.isShowing());

        // the server's refusal is shown in the dialog; a network error offers a retry that sends it again
        LoginCallback callback = new LoginCallback(login, submit);
        callback.onError(0, "Wrong password");
        assertFalse(login.busy);
        assertEquals("Wrong password", login.loginErrorText.getText().toString());
        assertEquals(login.getString(R.string.com), submit.getText().toString());
        callback.onError(-9, "timeout");
        assertFalse(dialog.isShowing());
        assertTrue(login.errorDialog.isShowing());
        assertThrows(LinkageError.class, login.errorDialog.findViewById(R.id.retry_btn)::performClick);
        assertFalse(login.errorDialog.isShowing());
        assertTrue(dialog.isShowing());

        // signed in: Home opens and Login closes
        callback.onSuccess("ok");
        assertFalse(dialog.isShowing());
        assertEquals(Home.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void theResetDialogChecksTheMailAndShowsTheAnswer() {
        Login login = login();
        login.findViewById(R.id.login_email).performClick();
        login.loginDialog.findViewById(R.id.login_forgot).performClick();
        assertFalse(login.loginDialog.isShowing());
        Dialog reset = login.resetDialog;
        assertTrue(reset.isShowing());
        Button submit = reset.findViewById(R.id.reset_submit);

        type(reset, R.id.reset_email, "not-a-mail");
        submit.performClick();
        assertEquals(login.getString(R.string.invalid_email), login.resetError.getText().toString());
        type(reset, R.id.reset_email, "ana@mail.example");
        assertThrows(LinkageError.class, submit::performClick);
        assertTrue(login.busy);
        assertEquals(login.getString(R.string.load_off), submit.getText().toString());

        LoginResultCallback callback = new LoginResultCallback(login, submit);
        callback.onError(-9, "timeout");
        assertTrue(login.errorDialog.isShowing());
        assertThrows(LinkageError.class, login.errorDialog.findViewById(R.id.retry_btn)::performClick);
        assertTrue(reset.isShowing());

        callback.onError(0, "Unknown e-mail");
        assertEquals("Unknown e-mail", login.resetError.getText().toString());
        assertEquals(login.getString(R.string.nt), submit.getText().toString());
        assertFalse(login.busy);
        reset.findViewById(R.id.reset_back).performClick();
        assertFalse(reset.isShowing());
        assertTrue(login.loginDialog.isShowing());

        // the server's answer is shown; its OK closes Login
        callback.onSuccess("A reset link was sent");
        AlertDialog answer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("A reset link was sent",
                ((TextView) answer.findViewById(android.R.id.message)).getText().toString());
        answer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(login.isFinishing());
    }

    @Test
    public void googleSignInsAnswerShowsItsFailureOrReachesTheSessionCheck() {
        Login login = login();
        ShadowActivity shadow = shadowOf(login);
        login.findViewById(R.id.login_google).performClick();
        Intent signIn = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(signIn, Activity.RESULT_CANCELED, new Intent().putExtra("googleSignInStatus",
                new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)));
        assertTrue(login.loginDialog.isShowing());
        assertEquals("Sign in action cancelled", login.loginErrorText.getText().toString());

        // an account's token goes to the session check, which ends at the hidden tables
        login.findViewById(R.id.login_google).performClick();
        Intent account = new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.createDefault());
        assertThrows(LinkageError.class, () -> shadow.receiveResult(signIn, Activity.RESULT_OK, account));
    }

    @Test
    public void loginLeadsToRegisterAndGoogleSignIn() {
        Login login = login();
        ShadowActivity shadow = shadowOf(login);
        login.findViewById(R.id.login_google).performClick();
        ShadowActivity.IntentForResult google = shadow.getNextStartedActivityForResult();
        assertEquals(235, google.requestCode);

        login.findViewById(R.id.login_register).performClick();
        Intent intent = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Register.class.getName(), intent.getComponent().getClassName());

        Register register = Robolectric.buildActivity(Register.class, intent).setup().get();
        TextInputEditText name = register.findViewById(R.id.register_name);
        TextInputEditText mail = register.findViewById(R.id.register_email);
        TextInputEditText password = register.findViewById(R.id.register_password);
        TextInputEditText confirm = register.findViewById(R.id.register_confirm);
        View submit = register.findViewById(R.id.register_submit);
        submit.performClick();
        assertEquals(register.getString(R.string.enter_name), name.getError().toString());
        name.setText("ana");
        mail.setText("ana@mail");
        submit.performClick();
        assertEquals(register.getString(R.string.invalid_email), mail.getError().toString());
        mail.setText("ana@mail.example");
        password.setText("secret123");
        confirm.setText("secret124");
        submit.performClick();
        assertEquals(register.getString(R.string.pass_not_match), confirm.getError().toString());

        // a filled form is sent: the loading dialog shows, and the request ends at the hidden tables
        confirm.setText("secret123");
        assertThrows(LinkageError.class, submit::performClick);
        assertTrue(register.loadingDialog.isShowing());
        assertEquals("ana@mail.example", register.email);

        // Register answers 8 once it has signed the user in: Login closes; back answers 9
        shadow.receiveResult(intent, 8, null);
        assertTrue(login.isFinishing());
        register.findViewById(R.id.register_back).performClick();
        assertTrue(register.isFinishing());
        assertEquals(9, shadowOf(register).getResultCode());
    }
}
