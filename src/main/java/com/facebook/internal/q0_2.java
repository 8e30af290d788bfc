package com.facebook.internal;

import android.util.Patterns;
import android.view.View;

import com.welrilin.coinser.Profile;
import com.welrilin.coinser.R;
import com.welrilin.coinser.Register;

import handler.NameEditListener;

/**
 * Merged click lambdas, one per kind: 5 Profile's profile-data button, 6 Register's submit, which checks the form and sends it.
 */
public final class q0_2 implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public q0_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 5) {
            // Profile's "profile data" button: the name dialog
            new NameEditListener((Profile) target, 0).onClick(view);
            return;
        }
        Register register = (Register) target;
        String name = register.nameInput.getText().toString().trim();
        String email = register.emailInput.getText().toString().trim();
        String password = register.passwordInput.getText().toString();
        if (name.isEmpty()) {
            register.nameInput.setError(register.getString(R.string.enter_name));
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            register.emailInput.setError(register.getString(R.string.invalid_email));
        } else if (password.length() < 8) {
            register.passwordInput.setError(register.getString(R.string.pass_min));
        } else if (password.length() > 20) {
            register.passwordInput.setError(register.getString(R.string.pass_max));
        } else if (!password.equals(register.confirmPasswordInput.getText().toString())) {
            register.confirmPasswordInput.setError(register.getString(R.string.pass_not_match));
        } else {
            register.username = name;
            register.email = email;
            register.password = password;
            register.submitRegistration();
        }
    }
}
