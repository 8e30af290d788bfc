/*
 * Routes clicks by kind to one of several views or activities held as KeyEvent.Callback, casting
 * target to the type that kind expects. Kind 0 goes from the reset dialog back to the login
 * dialog, kinds 1 to 6 dismiss a dialog or call an ad view's handler, and any other kind toggles
 * the offers wall drawer.
 */
package app.handler;

import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import com.welrilin.coinser.Login;
import com.welrilin.coinser.helper.Surf;
import com.alrebex.banner.RXBannerView;
import com.alrebex.ow.nativead.OWRXNativeView;
import com.alrebex.ow.widget.UsageStatPermissionDialog;
import com.alrebex.playercommon.ui.EndCardView;
import com.alrebex.splash.RXSplashView;

import net.youmi.overseas.android.ui.activity.YoumiOffersWallActivity;

public final class MultiViewClickListener implements View.OnClickListener {
    private final int kind;
    private final KeyEvent.Callback target;
    public MultiViewClickListener(KeyEvent.Callback view, int kind) {
        this.kind = kind;
        target = view;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                Login login = (Login) target;
                // While a reset request is pending, busy is set and the click is ignored, so the
                // dialogs cannot be swapped mid-request.
                if (!login.busy) {
                    login.resetError.setVisibility(View.GONE);
                    login.resetDialog.dismiss();
                    login.openLoginDialog();
                }
                break;
            case 1:
                ((Surf) target).dialog.dismiss();
                break;
            case 2:
                ((RXBannerView) target).onAdClick(v);
                break;
            case 3:
                ((OWRXNativeView) target).showMorDialog();
                break;
            case 4:
                UsageStatPermissionDialog.c((UsageStatPermissionDialog) target, v);
                break;
            case 5:
                ((EndCardView) target).onCloseClick(v);
                break;
            case 6:
                ((RXSplashView) target).handleSkipClick();
                break;
            default:
                YoumiOffersWallActivity activity = (YoumiOffersWallActivity) target;
                // The drawer on the start edge opens when closed and closes when open.
                if (activity.drawerLayout.isDrawerOpen(Gravity.START)) {
                    activity.drawerLayout.closeDrawer(Gravity.START);
                } else {
                    activity.drawerLayout.openDrawer(Gravity.START);
                }
                break;
        }
    }
}
