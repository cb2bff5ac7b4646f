/*
 * Stand-in for the number-auth SDK's AbstractPnsViewDelegate (com.mobile.auth.gatewayauth.ui):
 * told when the view of a layout added to the auth page has been made.
 */
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    private View view;

    public abstract void onViewCreated(View view);

    public void attach(View view) {
        this.view = view;
        onViewCreated(view);
    }

    public View findViewById(int id) {
        return view.findViewById(id);
    }
}
