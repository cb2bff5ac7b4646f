/*
 * Relays the outcome of LoginApi.checkAccount, which the get-code text starts, to
 * RegisterOrSetPwdFragment: success starts a 60,000 ms countdown with 1,000 ms ticks, and failure
 * restores the get-code text.
 */
package ui.user.fragment;

import net.LoginApi;

class RegisterOrSetPwdCallback implements LoginApi.Callback {
    final RegisterOrSetPwdFragment fragment;

    RegisterOrSetPwdCallback(RegisterOrSetPwdFragment registerOrSetPwdFragment) {
        this.fragment = registerOrSetPwdFragment;
    }


    @Override
    public void onSuccess() {
        fragment.startCountDown(60 * 1000, 1000);
    }

    @Override
    public void fail() {
        fragment.resetGetCodeButton();
    }
}
