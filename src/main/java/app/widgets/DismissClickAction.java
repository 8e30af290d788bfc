package app.widgets;

import android.view.View;

import com.welrilin.coinser.Profile;

/** Merged click lambdas, one per kind: 4 closes Profile's password dialog. */
public final class DismissClickAction implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public DismissClickAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        ((Profile) target).passwordDialog.dismiss();
    }
}
