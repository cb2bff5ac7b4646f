/*
 * Relays a code request's outcome to PhoneLoginFragment: success starts a 60-second countdown
 * ticking every second, and failure resets the code button.
 */
package ui.user.fragment;

import net.LoginApi;

class PhoneLoginCallback implements LoginApi.Callback {
    final PhoneLoginFragment fragment;

    PhoneLoginCallback(PhoneLoginFragment phoneLoginFragment) {
        this.fragment = phoneLoginFragment;
    }

    @Override
    public void onSuccess() {
        fragment.startCountDown(60 * 1000, 1000);
    }

    @Override
    public void fail() {
        fragment.resetCodeButton();
    }
}
