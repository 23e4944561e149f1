/*
 * Shows the progress-dialog layout inside a DialogFragment whose window is transparent and which
 * the user cannot cancel. createInstance builds a plain instance with no arguments, and
 * onCreateView styles the dialog window and returns the inflated layout for the fragment to host.
 */
package com.adyen.threeds2.internal.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.adyen.threeds2.R;

/**
 * Generic Progress Dialog
 */

public class LoadingDialogFragment extends DialogFragment {
    private static int counter;
    private static int flag = 1;

    public static LoadingDialogFragment createInstance() {
        int zeroOne = 2 % 2;
        LoadingDialogFragment loadingDialogFragment = new LoadingDialogFragment();
        int i0 = counter;
        int m1 = (i0 & ~25) | (~i0 & 25);
        int m0 = -(-((i0 & 25) << 1));
        int m2 = (m1 ^ m0) + ((m0 & m1) << 1);
        flag = m2 % 128;
        int i = m2 % 2;
        return loadingDialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int zeroOne = 2 % 2;
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Turning off cancelability stops back presses and outside touches from closing the
        // dialog, so only code can dismiss it.
        setCancelable(false);
        // attachToRoot is false because the fragment attaches the returned view itself.
        View view = inflater.inflate(R.layout.a3ds2_widget_progress_dialog, container, false);
        int i0 = flag;
        int j1 = (i0 & 31);
        int i2 = -(-((i0 ^ 31) | j1));
        int m0 = ((j1 | i2) << 1) - (i2 ^ j1);
        counter = m0 % 128;
        if (m0 % 2 != 0) {
            throw null;
        }
        return view;
    }
}
