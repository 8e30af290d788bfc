/*
 * Handles failed Volley requests for a PPV screen. The message is decoded once, when the class
 * loads. On each error response the loading view is hidden and the message is shown, unless the
 * screen is finishing or destroyed.
 */
package app.network;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.mintsoft.mintlib.PPV;

/*
 *  ErrorDialogListener.java - Volley error listener: unless the activity is finishing or destroyed,
 *  hides the loading view and shows the error message.
 */
public final class ErrorDialogListener implements Response.ErrorListener {

    public static final String errorMessage;
    public final PPV activity;

    static {
        // Decodes the error message
        char[] chars = "".toCharArray();
        int length = chars.length;
        int pos = 0;
        if (length <= 1 || length > pos) {
            do {
                int keyPos = pos;
                while (true) {
                    char ch = chars[pos];
                    int keyIndex = keyPos % 7;
                    // Each char is XORed with one of seven key values, chosen by its position
                    // modulo 7, so the key repeats every seven chars.
                    chars[pos] = (char) (ch ^ (keyIndex != 0
                            ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? keyIndex != 4 ? keyIndex != 5 ? 63 : 56 : 6 : 19 : 109 : 53 : 69));
                    keyPos++;
                    if (length != 0) {
                        break;
                    }
                    pos = length;
                }
                pos = keyPos;
            } while (length > pos);
        }
        errorMessage = String.valueOf(chars);
    }

    public ErrorDialogListener(PPV activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Checking both states first keeps the listener from touching the views of a screen that
        // is closing or already gone.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.loadingView.setVisibility(View.GONE);
            activity.messageView.setText(errorMessage);
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
