package app.network;

import android.view.View;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONObject;

import callbacks.ErrorRelay;
import network.RequestQueueProvider;

/**
 * The claim of an HTML game, behind the session check: once the session is valid (code 1) the report is posted;
 * any other code hides the loading view and shows the message.
 */
public final class SubmitTask implements ErrorCallback {
    /** Path of the report: packed in the first build, its data is not in this tree, so it stays unset. */
    public static final String PATH = null;

    public final DialogCloseListener session;
    public final HashMap params;

    public SubmitTask(DialogCloseListener session, HashMap params) {
        this.session = session;
        this.params = params;
    }

    @Override
    public void onError(int code, String message) {
        if (code == 1) {
            ReportRequest request = new ReportRequest(this, SessionManager.sessionUrl + PATH, new JSONObject(params),
                    new SubmitResponseListener(this), new ErrorRelay(this, 1));
            RequestQueueProvider.getInstance(session.game).add(request);
            return;
        }
        session.game.loadingView.setVisibility(View.GONE);
        Toast.makeText(session.game, message, Toast.LENGTH_LONG).show();
    }
}
