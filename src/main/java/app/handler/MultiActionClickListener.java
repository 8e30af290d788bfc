/*
 * Dispatches clicks for several unrelated screens, with the kind given at construction picking the
 * action and the type target is cast to. Actions open the gift screen from home, start Google
 * Sign-In from login, build once and show the profile confirmation dialog, and forward clicks to a
 * dialog and to ad views. The default branch switches the offers wall activity to its task list
 * tab, creating and adding the list fragment the first time.
 */
package app.handler;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.welrilin.coinser.Gift;
import com.welrilin.coinser.Home;
import com.welrilin.coinser.Login;
import com.welrilin.coinser.Profile;
import com.welrilin.coinser.R;
import com.alrebex.nativead.RXNativeView;
import com.alrebex.ow.mvp.view.dialog.DiscoveryDetailDialog;
import com.alrebex.ow.nativead.OWRXNativeView;

import net.youmi.overseas.android.ui.activity.YoumiOffersWallActivity;
import net.youmi.overseas.android.ui.fragment.YoumiAdsListFragment;

import config.SdkConfig;
import app.util.DialogHelper;

public final class MultiActionClickListener implements View.OnClickListener {
    private final int kind;
    private final Object target;
    /**
     * target must be the type that the chosen kind casts to, or onClick throws ClassCastException.
     */
    public MultiActionClickListener(Object context, int kind) {
        this.kind = kind;
        target = context;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                Home home = (Home) target;
                home.startActivity(new Intent(home, Gift.class));
                break;
            case 1:
                Login login = (Login) target;
                // The sign-in options request the email and an ID token for the client id in a
                // string resource; the intent is started with request code 235, which the
                // activity's result handling has to match.
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestIdToken(login.getString(R.string.ds))
                        .build();
                GoogleSignInClient gsc = GoogleSignIn.getClient(login, gso);
                login.startActivityForResult(gsc.getSignInIntent(), 235);
                break;
            case 2:
                Profile profile = (Profile) target;
                // The dialog is built and wired only on the first click and kept on the profile,
                // so later clicks just show it again.
                if (profile.confirmDialog == null) {
                    profile.confirmDialog = DialogHelper.createDialog(profile, R.layout.dialog_forgot, 0.8f);
                    ((TextView) profile.confirmDialog.findViewById(R.id.error_label)).setText(profile.getString(R.string.eg));
                    // dc_btn gets ProfilePhotoClickListener kind 1, which only dismisses this
                    // dialog; the ri_btn button is tinted red with white text and gets
                    // ProfileDialogClickListener kind 1.
                    profile.confirmDialog.findViewById(R.id.dc_btn).setOnClickListener(
                            new ProfilePhotoClickListener(profile, 1));
                    Button dc_btn = profile.confirmDialog.findViewById(R.id.ri_btn);
                    dc_btn.setBackgroundTintList(ColorStateList.valueOf(Color.RED));
                    dc_btn.setTextColor(Color.WHITE);
                    dc_btn.setOnClickListener(new ProfileDialogClickListener(profile, 1));
                }
                profile.confirmDialog.show();
                break;
            case 3:
                ((DialogHelper.ActionDialog) target).onButtonClick();
                break;
            case 4:
                ((RXNativeView) target).onMoreCancelClick(v);
                break;
            case 5:
                DiscoveryDetailDialog.onCloseClick((View) target, v);
                break;
            case 6:
                ((OWRXNativeView) target).onMoreCloseClick(v);
                break;
            default:
                YoumiOffersWallActivity activity = (YoumiOffersWallActivity) target;
                try {
                    // If the task tab is already selected, the click only closes the drawer.
                    if (activity.taskNavLayout.isSelected()) {
                        activity.drawerLayout.closeDrawer(Gravity.START);
                    } else {
                        activity.updateTabSelection(0);
                        if (activity.adsListFragment == null) {
                            activity.adsListFragment = new YoumiAdsListFragment();
                            activity.getSupportFragmentManager().beginTransaction().add(net.youmi.overseas.android.R.id.fl_content, activity.adsListFragment).commit();
                        }

                        // The record fragment is hidden only if it exists and is added, and the
                        // list fragment is shown over it instead of replacing it.
                        if (activity.userTaskRecordFragment != null && activity.userTaskRecordFragment.isAdded()) {
                            activity.getSupportFragmentManager().beginTransaction()
                                    .hide(activity.userTaskRecordFragment).show(activity.adsListFragment).commit();
                        }

                        activity.drawerLayout.closeDrawer(Gravity.START);
                        // The empty view follows emptyStatusShown, and the title is formatted with
                        // the currency name from SdkConfig.
                        activity.emptyView.setVisibility(activity.emptyStatusShown ? View.VISIBLE : View.GONE);
                        activity.titleView.setText(activity.getString(net.youmi.overseas.android.R.string.youmi_earn_coins, SdkConfig.getInstance().currencyName));
                    }
                } catch (Exception e) {
                    // Exceptions from the fragment and view work are printed and not rethrown, so
                    // they do not leave onClick.
                    e.printStackTrace();
                }
                break;
        }
    }
}
