/*
 * Turns a click into one of ten actions chosen by mode. Modes 1 to 5 start or finish an activity,
 * dismiss a dialog or update a view. Modes 6 to 9 pass the click and the clicked view to a handler
 * on another class. The default branch may open a link and then closes a drawer. Both fields are
 * final and set only in the constructor, so an instance always takes the same branch.
 */
package app.controls;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.welrilin.coinser.Gift;
import com.welrilin.coinser.Home;
import com.welrilin.coinser.Offers;
import com.welrilin.coinser.Profile;
import com.welrilin.coinser.Register;
import com.welrilin.coinser.wHistory;
import com.alrebex.nativead.RXNativeView;
import com.alrebex.ow.widget.RXWallMyAppsNavigation;
import com.alrebex.ow.widget.TermsOfUseDialog2;
import com.alrebex.reward.CloseAlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import launch.IntentLauncher;

import net.youmi.overseas.android.ui.activity.YoumiOffersWallActivity;

/**
 * This one listener serves many screens. Mode selects the branch, and target must have the type
 * that branch casts to, or ClassCastException is thrown. Any mode outside 1 to 9 treats target as
 * YoumiOffersWallActivity.
 */
public final class ClickHandler implements View.OnClickListener {

    public final int mode;
    public final Object target;

    public ClickHandler(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 1:
                // Gift is both the Intent's context and the activity that starts wHistory; Gift
                // itself is not finished.
                Gift gift = (Gift) this.target;
                gift.startActivity(new Intent(gift, wHistory.class));
                return;
            case 2:
                Home home = (Home) this.target;
                // The balance shows "..." from this click until something else sets the text;
                // reportPurchase is called right after.
                home.balanceText.setText("...");
                home.reportPurchase();
                return;
            case 3:
                Offers offers = (Offers) this.target;
                // Result code 8 is set before finish so the activity that started Offers receives
                // it in its result callback.
                offers.setResult(8);
                offers.finish();
                return;
            case 4:
                ((Profile) this.target).dialog.dismiss();
                return;
            case 5:
                ((Register) this.target).finish();
                return;
            case 6:
                ((RXNativeView) this.target).onMoreCloseClick(view);
                return;
            case 7:
                RXWallMyAppsNavigation.onOngoingClick((RXWallMyAppsNavigation) this.target, view);
                return;
            case 8:
                TermsOfUseDialog2.onAcceptClick((Function0<Unit>) this.target, view);
                return;
            case 9:
                CloseAlertDialog.onConfirmClick((CloseAlertDialog) this.target, view);
                return;
            default:
                YoumiOffersWallActivity youmiOffersWallActivity = (YoumiOffersWallActivity) this.target;
                // A null or empty agreementUrl skips the browser step, since TextUtils.isEmpty
                // treats both the same.
                if (!TextUtils.isEmpty(youmiOffersWallActivity.agreementUrl)) {
                    // Any exception from opening the browser is only printed, so the drawer below
                    // still closes.
                    try {
                        IntentLauncher.openBrowser(youmiOffersWallActivity, youmiOffersWallActivity.agreementUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                youmiOffersWallActivity.drawerLayout.closeDrawer(8388611);
                return;
        }
    }
}
