/*
 * Click listener that closes the dialog held by the given HtmlGame each time the attached view is
 * tapped.
 */
package app.network;

import android.view.View;

import org.mintsoft.mintlib.HtmlGame;

public final class DismissClickListener implements View.OnClickListener {
    public final HtmlGame game;

    public DismissClickListener(HtmlGame t) {
        game = t;
    }

    @Override
    public final void onClick(View v) {
        game.dialog.dismiss();
    }
}
