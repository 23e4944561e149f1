/*
 * Supplies the rows for multi-select mode. createHolder inflates the multi-select item layout and
 * wraps it in a MultiSelectHolder tied to the owning view. The inherited getView then binds each
 * row's value and checked state, and the holder feeds later taps back into the view's selection
 * set.
 */
package com.adyen.threeds2.internal.ui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.adyen.threeds2.R;
import com.adyen.threeds2.internal.api.challenge.model.SelectInfo;

import java.util.List;

final class MultiSelectAdapter extends SelectChallengeView.InfoAdapter {
    private static int holderCounter;
    private static int holderIndex = 1;
    private SelectChallengeView challengeView;

    MultiSelectAdapter(SelectChallengeView challengeView, List<SelectInfo> list) {
        // InfoAdapter is an inner class, so the enclosing SelectChallengeView instance must be
        // supplied in this qualified super call.
        challengeView.super(list);
        this.challengeView = challengeView;
    }

    /**
     * The key arguments are ignored, so every call builds one new holder from args.
     */
    public static Object dispatch(Object[] args, int k1, int k2, int k3) {
        return createHolderImpl(args);
    }

    private static Object createHolderImpl(Object[] args) {
        MultiSelectAdapter adapter = (MultiSelectAdapter) args[0];
        ViewGroup parent = (ViewGroup) args[1];
        int i = 2 % 2;
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.a3ds2_view_multi_select_item, parent, false);
        SelectChallengeView.MultiSelectHolder multiSelectHolder = adapter.challengeView.new MultiSelectHolder(view);
        int current = holderCounter;
        int i1 = (current & 0x3e) + (current | 0x3e) - 1;
        holderIndex = i1 % 128;
        if (i1 % 2 == 0) {
            int i2 = 6 / 0;
        }
        return multiSelectHolder;
    }

    @Override
    final SelectChallengeView.ItemHolder createHolder(ViewGroup parent) {
        return (SelectChallengeView.ItemHolder) dispatch(new Object[]{this, parent}, 2022338870, -2022338870,
                System.identityHashCode(this));
    }
}
