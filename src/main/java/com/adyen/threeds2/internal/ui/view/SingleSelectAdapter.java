/*
 * Supplies the rows for single-select mode. createHolder inflates the single-select item layout
 * and wraps it in a SingleSelectHolder tied to the owning view. The inherited getView binds it,
 * and the holder keeps at most one item selected.
 */
package com.adyen.threeds2.internal.ui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.adyen.threeds2.R;
import com.adyen.threeds2.internal.api.challenge.model.SelectInfo;

import java.util.List;

final class SingleSelectAdapter extends SelectChallengeView.InfoAdapter {
    private static int holderCounter;
    private static int holderIndex = 1;
    private SelectChallengeView challengeView;

    /**
     * The key arguments are ignored; every call inflates one row into args[1]'s context and wraps
     * it in a holder.
     */
    public static Object dispatch(Object[] args, int k1, int k2, int k3) {
        SingleSelectAdapter adapter = (SingleSelectAdapter) args[0];
        ViewGroup parent = (ViewGroup) args[1];
        int i3 = 2 % 2;
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.a3ds2_view_single_select_item, parent, false);
        SelectChallengeView.SingleSelectHolder singleSelectHolder = adapter.challengeView.new SingleSelectHolder(view);
        int current = holderIndex;
        int i4 = (current & 0x55) - ~-(-(current | 0x55)) - 1;
        holderCounter = i4 % 128;
        int i5 = i4 % 2;
        return singleSelectHolder;
    }

    SingleSelectAdapter(SelectChallengeView challengeView, List<SelectInfo> list) {
        // InfoAdapter is an inner class, so the enclosing view instance must be supplied in this
        // qualified super call.
        challengeView.super(list);
        this.challengeView = challengeView;
    }

    @Override
    final SelectChallengeView.ItemHolder createHolder(ViewGroup parent) {
        return (SelectChallengeView.ItemHolder) dispatch(new Object[]{this, parent}, 364239180, -364239180,
                System.identityHashCode(this));
    }
}
