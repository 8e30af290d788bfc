package app.network;

import android.view.View;

import org.mintsoft.mintlib.HtmlGame;

public final class ImmersiveModeListener implements View.OnSystemUiVisibilityChangeListener {

    public final HtmlGame game;


    public ImmersiveModeListener(final HtmlGame game) {
        this.game = game;
    }


    @Override
    public void onSystemUiVisibilityChange(final int visibility) {
        game.getWindow().getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

}
