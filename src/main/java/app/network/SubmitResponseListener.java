package app.network;

import android.view.View;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * The report of an HTML game was taken: the game page closes.
 */
public final class SubmitResponseListener implements Response.Listener<JSONObject> {
    public final SubmitTask task;

    public SubmitResponseListener(SubmitTask task) {
        this.task = task;
    }

    @Override
    public void onResponse(JSONObject response) {
        task.session.game.loadingView.setVisibility(View.GONE);
        task.session.game.finish();
    }
}
