package handler;

import app.controls.ClickHandler;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.welrilin.coinser.Profile;
import com.welrilin.coinser.R;

import app.util.DialogHelper;

/** Profile's name: 0 opens the name dialog (Profile.dialog), 1 sends the new name (mode 2). */
public final class NameEditListener implements View.OnClickListener {
    private final Profile profile;
    private final int kind;

    public NameEditListener(Profile profile, int kind) {
        this.profile = profile;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 0) {
            if (profile.dialog == null) {
                profile.dialog = DialogHelper.createDialog(profile, R.layout.dialog_name, 0.8f);
                profile.nameField = profile.dialog.findViewById(R.id.name_et);
                profile.dialog.findViewById(R.id.name_cancel).setOnClickListener(new ClickHandler(profile, 4));
                profile.dialog.findViewById(R.id.name_done).setOnClickListener(new NameEditListener(profile, 1));
            }
            profile.nameField.setText(profile.nameLabel.getText());
            profile.dialog.show();
            return;
        }
        String name = profile.nameField.getText().toString().trim();
        if (name.isEmpty()) {
            Toast.makeText(profile, profile.getString(R.string.enter_name), Toast.LENGTH_LONG).show();
            return;
        }
        profile.dialog.dismiss();
        profile.mode = 2;
        profile.updateField(name);
    }
}
