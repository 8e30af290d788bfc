/*
 * Handles the login dialog's submit click. It reads the username and password fields and shows
 * Login's validation message if the input is rejected; otherwise it locks the dialog and sends the
 * credentials with a device id through SessionManager. The four untyped references must be
 * supplied in order: the Login activity, the username field, the password field and the submit
 * button.
 */
package app.controls;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welrilin.coinser.Login;
import com.welrilin.coinser.R;

import app.network.DeviceIds;
import app.network.SessionManager;
import app.network.ShareCallback;
import app.handler.LoginCallback;

import java.util.HashMap;

public final class DialogClickListener implements View.OnClickListener {

  public final int action;
  public final Object target;
  public final Object second;
  public final Object third;
  public final Object fourth;

  @Override
  public final void onClick(View view) {
    switch (action) {
      // This is the only branch, so every action value runs the login path.
      default: {
        Login login = ((Login) target);
        EditText usernameField = (EditText) second;
        EditText passwordField = (EditText) third;
        Button loginButton = (Button) fourth;
        SharedPreferences sp = Login.preferences;
        String username = usernameField.getText().toString();
        String password = passwordField.getText().toString();
        // A null result means the input passed; any non-null string is shown as the error text.
        String validationError = login.validateCredentials(username, password);
        if (validationError != null){
          login.loginErrorText.setVisibility(View.VISIBLE);
          login.loginErrorText.setText(validationError);

        } else {
          // Setting busy and making the dialog non-cancelable stops it from being closed while the
          // request runs; SwitchClickListener checks busy before dismissing it.
          login.busy = true;
          login.loginDialog.setCancelable(false);
          login.loginErrorText.setVisibility(View.GONE);
          loginButton.setText(login.getString(R.string.mrg));
          LoginCallback callback = new LoginCallback(login, loginButton);
          boolean enabled = DeviceIds.enabled;
          HashMap map = new HashMap();
          // Request keys are indexed entries of the DeviceIds string table: index 3 carries the
          // username, 38 the password and 29 the device id.
          String[] keys = DeviceIds.strings;
          map.put(keys[3], username);
          map.put(keys[38], password);
          map.put(keys[29], DeviceIds.getDeviceId(login));
          // The map and the login callback are wrapped in a ShareCallback, which is handed to
          // validateSession.
          SessionManager.validateSession(login, new ShareCallback(login, map, callback));

        }

        break;
      }
    }
  }


  public DialogClickListener(Object target, Object second, Object third, Object fourth, int action) {
    this.action = action;
    this.target = target;
    this.second = second;
    this.third = third;
    this.fourth = fourth;

  }

}
