package app.network;

import android.view.MotionEvent;
import android.view.View;

import org.mintsoft.mintlib.HtmlGame;

/**
 * Counts the player's touches on the game (sent with the report); the touches go on to the game.
 */
public final class TouchListener implements View.OnTouchListener {
    public final HtmlGame game;

    public TouchListener(HtmlGame game) {
        this.game = game;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            game.sessionValue++;
        }
        return false;
    }
}
