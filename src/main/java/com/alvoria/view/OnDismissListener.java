/*
 * A single callback, taking no arguments, run on dismissal.
 */
package com.alvoria.view;

public interface OnDismissListener {
    void onDismiss();
}
