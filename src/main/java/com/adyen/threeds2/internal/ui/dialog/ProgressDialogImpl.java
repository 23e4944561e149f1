/*
 * Wraps one AlertDialog, built in the constructor with the progress layout and progress-dialog
 * theme, behind show and hide. The dialog reports its dismissal back to this object, which drops
 * its reference and then notifies the listener given at construction. After that, show and hide
 * find no dialog and do nothing, so a fresh instance is needed to show progress again.
 */
package com.adyen.threeds2.internal.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.adyen.threeds2.ProgressDialog;
import com.adyen.threeds2.R;

/**
 * Implementation of ProgressDialog
 */

public final class ProgressDialogImpl implements DialogInterface.OnDismissListener, ProgressDialog {
    private static int flags = 1;
    private static int counter;

    /**
     * Must not be null, because onDismiss calls it without a check.
     */
    private final DialogInterface.OnDismissListener dismissListener;
    private AlertDialog dialog;

    public ProgressDialogImpl(Activity activity, DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        // A null parent works here because setView below hands the view to the dialog.
        View dialogView =
            LayoutInflater.from(activity).inflate(R.layout.a3ds2_widget_progress_dialog, null);
        this.dialog =
            new AlertDialog.Builder(activity, R.style.ThreeDS2Theme_ProgressDialog).setView(dialogView).setCancelable(false).create();
        // Every dismissal, from hide or from anywhere else, goes through onDismiss, which keeps
        // the dialog field in step with the dialog's state.
        this.dialog.setOnDismissListener(this);
    }

    @Override
    public final void show() {
        int zeroOne = 2 % 2;
        int i0 = flags;
        int i2 = ((i0) & 49);
        int k0 = (~((i0 ^ 49) | i2));
        int step = i2 - (k0 & (-1)) - 1;
        counter = step % 128;
        if (step % 2 != 0) {
            int zero = 47 / 0;
        }
        if (!(dialog == null)) {
            int i1 = flags;
            counter = (((i1 & 77) + (i1 | 77)) % 128);
            this.dialog.show();
            int i4 = counter;
            flags = (((i4 & 101) + (i4 | 101)) % 128);
        }
        int i01 = flags;
        counter = (((i01 & 93) + (i01 | 93)) % 128);
    }

    @Override
    public final void hide() {
        int zeroOne = 2 % 2;
        int step = flags + 73;
        counter = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        if (!(dialog == null)) {
            int m0 = (counter + 117);
            flags = m0 % 128;
            // An IllegalStateException raised while dismissing is swallowed, so hide does not pass
            // it on to the caller.
            try {
                if ((m0 % 2) != 0) {
                    dialog.dismiss();
                    return;
                }
                dialog.dismiss();
                throw null;
            } catch (IllegalStateException unused) {
            }
        }
        int i0 = flags;
        int i11 = (i0 & 25);
        int m1 = ((i0 | 25) & (~i11));
        int m2 = (i11 << 1);
        int m3 = ((m1 | m2) << 1) - (m1 ^ m2);
        counter = m3 % 128;
        if (m3 % 2 != 0) {
            throw null;
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        int zeroOne = 2 % 2;
        int i0 = counter;
        int m0 = (((i0 ^ 21) | (i0 & 21)) << 1) - ((~i0 & 21) | (i0 & ~21));
        flags = m0 % 128;
        // The field is cleared before the listener runs, so any show or hide call the listener
        // makes already sees no dialog.
        this.dialog = null;
        this.dismissListener.onDismiss(dialog);
        if (m0 % 2 == 0) {
            int j09 = 76 / 0;
        }
        int i4 = flags;
        int k0 = (i4 & 4) + (i4 | 4) - 1;
        counter = k0 % 128;
        if (k0 % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }
}
