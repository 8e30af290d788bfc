package app.network;

import android.app.Dialog;
import android.view.Window;

import com.welrilin.coinser.R;

import org.mintsoft.mintlib.HtmlGame;

/**
 * Runs some seconds after the game has loaded: shows the claim dialog (claim reports the play, the other button
 * only closes it).
 */
public final class DelayedAction implements Runnable {
    public final HtmlGame game;

    public DelayedAction(HtmlGame game) {
        this.game = game;
    }

    @Override
    public void run() {
        if (game.isFinishing()) {
            return;
        }
        if (game.dialog == null) {
            game.dialog = new Dialog(game);
            game.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            game.dialog.setContentView(R.layout.dialog_game);
            game.dialog.findViewById(R.id.game_submit).setOnClickListener(new DialogCloseListener(game));
            game.dialog.findViewById(R.id.game_dismiss).setOnClickListener(new DismissClickListener(game));
        }
        game.dialog.show();
    }
}
