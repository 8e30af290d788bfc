/*
 * Handles a click on the game's dialog: it dismisses the dialog, shows the loading view, and
 * passes a checksummed value to SessionManager.validateSession inside a SubmitTask. The value
 * comes from the default shared preferences under prefKey, keyed with the game's start time,
 * session value, server time divided by 1000 and BannerListenerProxy.describe.
 */
package app.network;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import java.util.HashMap;

import org.mintsoft.mintlib.HtmlGame;

public final class DialogCloseListener implements View.OnClickListener {
	public static final String prefKey;
	public final HtmlGame game;
	
	// Decodes the preference key read in onClick
	static {
		// Each char is XORed with a key picked by its index mod 7, so the seven keys repeat in
		// turn.
		char[] chars = "".toCharArray();
		int length = chars.length;
		int charIndex = 0;
		if(length <= 1 || length > charIndex) {
			do {
				int keyIndex = charIndex;
				while(true) {
					char ch = chars[charIndex];
					int mod = keyIndex % 7;
					chars[charIndex] = (char)(ch ^ (mod != 0
							? mod != 1 ? mod != 2 ? mod != 3 ? mod != 4 ? mod != 5 ? 6 : 61 : 127 : 8 : 24 : 40 : 26));
					keyIndex++;
					if(length != 0) {
						break;
					}
					charIndex = length;
				}
				charIndex = keyIndex;
			}
			while(length > charIndex);
		}
		prefKey = String.valueOf(chars);
	}
	
	public DialogCloseListener(HtmlGame game) {
		super();
		this.game = game;
	}
	
	@Override
	public final void onClick(View view) {
		this.game.dialog.dismiss();
		this.game.loadingView.setVisibility(View.VISIBLE);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.game.getApplicationContext());
		int counter = BannerListenerProxy.counter;
		HashMap params = new HashMap();
		// The four key parts are joined with no separator between them.
		params.put("", CipherUtil.encodeWithChecksum(preferences.getString(DialogCloseListener.prefKey, null), this.game.startTime + "" + this.game.sessionValue + "" + (ConfigStore.getServerTime() / 1000L) + "" + BannerListenerProxy.describe(this.game), false));
		SessionManager.validateSession(this.game, new SubmitTask(this, params));
		// BannerListenerProxy.counter only grows when loginAttempts is nonzero after
		// validateSession returns.
		if(SessionManager.loginAttempts != 0) {
			counter++;
			BannerListenerProxy.counter = counter;
		}
	}
}
