package app.network;

import android.view.View;

import org.mintsoft.mintlib.PPV;

public final class CloseClickListener implements View.OnClickListener {
    public final PPV activity;
    public CloseClickListener(PPV activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
