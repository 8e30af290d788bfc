/*
 * Submits the email typed in the reset dialog. Once Login.validateInput accepts it, the click
 * marks the activity busy, locks the dialog, hides old errors and shows a loading label. It then
 * posts a JSON body to the session URL on the shared Volley queue, and LoginResultCallback
 * receives the outcome; rejected input shows the validation text instead.
 */
package app.handler;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.welrilin.coinser.Login;
import com.welrilin.coinser.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.network.CipherUtil;
import app.network.DeviceIds;
import app.network.JsonResponseListener;
import app.network.SessionManager;
import callbacks.ErrorRelay;
import network.RequestQueueProvider;

public final class LoginSubmitClickListener implements View.OnClickListener {
    private final Login login;
    private final EditText emailField;
    private final Button submitButton;
    public LoginSubmitClickListener(Login activity, EditText emailEditText, Button button) {
        login = activity;
        emailField = emailEditText;
        submitButton = button;
    }

    @Override
    public void onClick(View v) {
        String email = emailField.getText().toString();
        String errors = login.validateInput(email, "--------");
        // A null result means the input passed; any other value is the message to display.
        if (errors == null) {
            // busy stays true until LoginResultCallback clears it on a non-network error, and the
            // reset dialog's back-to-login click ignores taps while it is set.
            login.busy = true;
            login.resetDialog.setCancelable(false);
            login.resetError.setVisibility(View.GONE);
            submitButton.setText(login.getString(R.string.load_off));

            LoginResultCallback callback = new LoginResultCallback(login, submitButton);

            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(login.getApplicationContext());
            String[] keys = DeviceIds.strings;
            String token = defaultSharedPreferences.getString(keys[44], null);
            Map<String, String> jsonValues = new HashMap<>();
            // The body has the single field "d", holding the email encoded with the stored token,
            // which is null if none is saved.
            jsonValues.put("d", CipherUtil.encodeWithChecksum(token, email, false));

            String url = SessionManager.sessionUrl + keys[8];
            Request sr = new JsonObjectRequest(url, new JSONObject(jsonValues),
                    new JsonResponseListener(callback),
                    new ErrorRelay(callback, 2));
            // A 20 second timeout with 0 retries makes a slow request fail once instead of being
            // sent again.
            sr.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestQueueProvider.getInstance(login.getApplicationContext()).add(sr);
        } else {
            login.resetError.setText(errors);
            login.resetError.setVisibility(View.VISIBLE);
        }
    }
}
