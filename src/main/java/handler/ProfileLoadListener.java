package handler;

import android.widget.Toast;

import com.welrilin.coinser.Profile;

import java.util.HashMap;

import app.callback.ResponseCallback;
import app.network.UserInfoCallback;

/** Profile's load answer: the user's details (keyed as UserInfoCallback puts them) fill the labels. */
public final class ProfileLoadListener extends ResponseCallback {
    public final Profile profile;

    public ProfileLoadListener(Profile profile) {
        this.profile = profile;
    }

    @Override
    public void onMapResult(HashMap<String, String> map) {
        profile.progressDialog.dismiss();
        String[] keys = UserInfoCallback.strings;
        profile.nameLabel.setText(map.get(keys[8]));
        profile.emailLabel.setText(map.get(keys[5]));
        profile.phoneLabel.setText(map.get(keys[1]));
        profile.genderLabel.setText(map.get(keys[7]));
        profile.birthdayLabel.setText(map.get(keys[10]));
        profile.addressLabel.setText(map.get(keys[0]));
    }

    @Override
    public void onError(int code, String message) {
        profile.progressDialog.dismiss();
        Toast.makeText(profile, message, Toast.LENGTH_LONG).show();
    }
}
