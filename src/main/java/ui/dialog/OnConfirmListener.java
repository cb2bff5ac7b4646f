/*
 * Callback that CommonDialog and UpdateDialog run when OK is pressed, just before they dismiss.
 */
package ui.dialog;

public interface OnConfirmListener {
    void onConfirm();
}
