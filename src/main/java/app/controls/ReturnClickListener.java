/*
 * Maps a click to one of nine screen actions by an action code. These cover finishing an offers
 * screen, opening the privacy page in Surf, starting registration, and signing out from Profile.
 * Other codes forward the click to ad and wall widget handlers or switch the offers wall activity
 * to its task record view. Each branch casts the target to the type named beside its case, so the
 * code and the target must be created together.
 */
package app.controls;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.welrilin.coinser.R;
import com.welrilin.coinser.Register;
import com.welrilin.coinser.helper.Surf;

import net.youmi.overseas.android.ui.activity.YoumiOffersWallActivity;
import net.youmi.overseas.android.ui.fragment.YoumiUserTaskRecordFragment;

import app.network.DeviceIds;
import app.network.SessionManager;
import config.SdkConfig;

public final class ReturnClickListener implements View.OnClickListener {
  public final int action;
  public final Object target;

  @Override
  public final void onClick(View view) {
    switch (action) {
      case 1: { // com.welrilin.coinser.APIOffers
        com.welrilin.coinser.APIOffers apiOffers = ((com.welrilin.coinser.APIOffers) target);
        int initFlag = com.welrilin.coinser.APIOffers.INIT_FLAG;
        apiOffers.finish();
        break;
      }
      case 2: { // com.welrilin.coinser.Home
        com.welrilin.coinser.Home home = ((com.welrilin.coinser.Home) target);
        android.content.SharedPreferences preferences = com.welrilin.coinser.Home.defaultPreferences;
        Intent intent = new android.content.Intent(home, Surf.class);
        String privacyUrl = new StringBuilder("https://")
                   .append(home.getString(R.string.force_url))
                   .append("/privacy")
                   .toString();
        intent.putExtra("url", privacyUrl);
        home.startActivity(intent);
        break;
      }
      case 3: { // com.welrilin.coinser.Login
        com.welrilin.coinser.Login login = ((com.welrilin.coinser.Login) target);
        Intent intent = new android.content.Intent(login, Register.class);
        // Register is started through Login's googleSignInLauncher, so its result returns to that
        // launcher's callback.
        login.googleSignInLauncher.launch(intent);
        break;
      }
      case 4: { // com.welrilin.coinser.Profile
        com.welrilin.coinser.Profile profile = ((com.welrilin.coinser.Profile) target);
        int mode = com.welrilin.coinser.Profile.DEFAULT_MODE;
        // The session is cleared before the profile is refreshed; result code 19 is then returned
        // to whichever activity started Profile for a result, such as Home through its launcher.
        SessionManager.clear();
        DeviceIds.refreshProfile(profile);
        profile.setResult(19);
        profile.finish();
        break;
      }
      case 5: { // com.alrebex.banner.RXBannerView
        ((com.alrebex.banner.RXBannerView) target).onCloseButtonClick(view);
        break;
      }
      case 6: { // com.alrebex.nativead.RXNativeView
        ((com.alrebex.nativead.RXNativeView) target).showMorDialog();
        break;
      }
      case 7: { // com.alrebex.ow.mvp.view.fragment.DiscoveryFragment
        com.alrebex.ow.mvp.view.fragment.DiscoveryFragment.onReturnClick((com.alrebex.ow.mvp.view.fragment.DiscoveryFragment) target, view);
        break;
      }
      case 8: { // com.alrebex.ow.nativead.OWRXNativeView
        ((com.alrebex.ow.nativead.OWRXNativeView) target).onDialogCancelClick(view);
        break;
      }
      // Any code other than 1 to 8 lands here.
      default: { // net.youmi.overseas.android.ui.activity.YoumiOffersWallActivity
        YoumiOffersWallActivity activity = ((YoumiOffersWallActivity) target);
        int initFlag = YoumiOffersWallActivity.INIT_FLAG;
        try {
          // If the record tab is already selected, only the drawer is closed and nothing is
          // rebuilt.
          if (activity.recordNavLayout.isSelected()) {
            activity.drawerLayout.closeDrawer(Gravity.START);
            return;
          }

          activity.updateTabSelection(1);
          // The record fragment is created and added on the first switch only, then reused by
          // later clicks.
          if (activity.userTaskRecordFragment == null) {
            activity.userTaskRecordFragment = new YoumiUserTaskRecordFragment();
            FragmentTransaction addTransaction = activity.getSupportFragmentManager()
              .beginTransaction();
            addTransaction.add(net.youmi.overseas.android.R.id.fl_content, activity.userTaskRecordFragment);
            addTransaction.commit();

          }

          Fragment adsListFragment = activity.adsListFragment;
          // Hiding the ads list and showing the records keeps both fragments alive instead of
          // replacing one; this is skipped when the ads list was never added.
          if (adsListFragment != null && adsListFragment.isAdded()) {
            FragmentTransaction switchTransaction = activity.getSupportFragmentManager()
              .beginTransaction();
            switchTransaction.hide(activity.adsListFragment);
            switchTransaction.show(activity.userTaskRecordFragment);
            switchTransaction.commit();

          }

          // Runs whether or not a fragment switch happened: closes the drawer, hides the empty
          // view and puts the SDK user id in the title through a format string.
          activity.drawerLayout.closeDrawer(Gravity.START);
          activity.emptyView.setVisibility(View.GONE);
          activity.titleView.setText(activity.getString(net.youmi.overseas.android.R.string.youmi_user_id_format, SdkConfig.getInstance().userId));

        } catch (Exception e) {
          // Any exception is printed and swallowed, so steps already done before the failure stay
          // in effect.
          e.printStackTrace();
        }
        break;
      }
    }
  }

  public ReturnClickListener(Object target, int action) {
    this.action = action;
    this.target = target;
  }
}
