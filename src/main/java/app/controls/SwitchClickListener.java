/*
 * Dispatches a click by action code. It can close a gift dialog, open Offers from Home, dismiss
 * the login dialog, go back in Surf's WebView or finish the history screen. It can also pass the
 * click to wall navigation, terms dialog or video activity handlers. Codes outside 1 to 7 go to
 * BaseVideoActivity's content click handler.
 */
package app.controls;

import android.view.View;

import com.welrilin.coinser.Offers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SwitchClickListener implements View.OnClickListener {
	public final int action;
public final Object target;
	@Override
	public final void onClick(View view) {
		switch (action) {
			case 1:
				((com.welrilin.coinser.Gift) target).dialog.dismiss();
				break;
			case 2:
				com.welrilin.coinser.Home home = ((com.welrilin.coinser.Home) target);
				home.activityLauncher.launch(new android.content.Intent(home, Offers.class));
				// The banner is hidden and its animation cleared.
				home.bannerImage.setVisibility(View.GONE);
				home.bannerImage.setAnimation(null);
				break;
			case 3:
				com.welrilin.coinser.Login login = ((com.welrilin.coinser.Login) target);
				// While a login request runs, busy is true (DialogClickListener sets it), so this
				// click leaves the dialog open and the error text unchanged.
				if (!login.busy) {
					login.loginErrorText.setVisibility(View.GONE);
					login.loginDialog.dismiss();
				}

				break;
			case 4:
				com.welrilin.coinser.helper.Surf surf = ((com.welrilin.coinser.helper.Surf) target);
				// Goes back only when history allows it, so at the first page the click does
				// nothing.
				if (surf.webView.canGoBack())
					surf.webView.goBack();

				break;
			case 5:
				com.welrilin.coinser.wHistory history = ((com.welrilin.coinser.wHistory) target);
				int initFlag = com.welrilin.coinser.wHistory.INIT_FLAG;
				history.finish();
				break;
			case 6:
				com.alrebex.ow.widget.RXWallNavigation.handleDiscoveryClick((com.alrebex.ow.widget.RXWallNavigation) target, view);
				break;
			case 7:
				// The target is the callback itself, passed to the reject handler.
				com.alrebex.ow.widget.TermsOfUseDialog.onRejectClick((Function0<Unit>) target, view);
				break;
			default:
				((com.alrebex.playercommon.ui.BaseVideoActivity) target).onContentClick(view);

		}
	}

	public SwitchClickListener(Object target, int switch_field) {
		action = switch_field;
		this.target = target;
	}

}
