/*
 * Shows a select-type challenge as a list of checkable rows and reports the chosen entries.
 * bindChallengeImpl picks single or multi mode from the challenge's UI type, installs the matching
 * adapter and wires the submit button. Row holders add entries to or remove them from the shared
 * selectedInfos set, and onClick turns that set into a list of names for the challenge listener.
 * The set is copied into SavedState on save and replayed onto the visible checkboxes on restore.
 * Several operations are reached through static dispatch methods that route on their integer key
 * arguments.
 */
package com.adyen.threeds2.internal.ui.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import atd.decoding.CharCursor;

import com.adyen.threeds2.R;
import com.adyen.threeds2.internal.api.challenge.model.NativeChallenge;
import com.adyen.threeds2.internal.api.challenge.model.SelectChallenge;
import com.adyen.threeds2.internal.api.challenge.model.SelectInfo;
import com.adyen.threeds2.internal.deviceinfo.DeviceInformation;
import com.adyen.threeds2.internal.deviceinfo.parameter.common.Locale;
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.global.UsbMassStorageEnabled;
import com.adyen.threeds2.internal.ui.listener.SelectChallengeListener;
import com.adyen.threeds2.internal.util.JSONExtensionsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Selection lives in selectedInfos, not in the checkboxes. Each row's checkbox state is set from
 * the set when the row is bound, and updated on visible rows by uncheckAll and checkSelected.
 */
public final class SelectChallengeView extends NativeChallengeView
        implements View.OnClickListener {
    private static int sessionCounterA;
    private static int sessionCounterB = 1;
    private final ListView listView;
    /**
     * Insertion-ordered set: adding an item twice has no effect, and submitted names follow the
     * order in which items were first added.
     */
    private final Set<SelectInfo> selectedInfos = new LinkedHashSet<>();
    private final Button submitButton;
    private static int stateIndex = 1;
    private static int stateCounter;
    /**
     * Source characters for decryptString; each call copies the slice named by its params.
     */
    private static char[] encodedChars = {'\u2642', '\u26bb', '\u26f4', '\u264b', '\u2644', '\u265f', '\u2658',
            '\u26f4', '\u264b', '\u264d', '\u2642', '\u264b', '\u2640', '\u2640', '\u26b7', '\u264c', '\u2649',
            '\u26f4', '\u2642', '\u265d', '\u2645', '\u2642', '\u2641'};

    @Override
    public final void bindChallenge(NativeChallenge nativeChallenge) {
        int i = 2 % 2;
        int i2 = stateIndex + 117;
        stateCounter = i2 % 128;
        int i3 = i2 % 2;
        super.bindChallenge(nativeChallenge);
        if (i3 != 0) {
            int i4 = 63 / 0;
        }
        int i5 = stateCounter + 21;
        stateIndex = i5 % 128;
        int i6 = i5 % 2;
    }

    @Override
    protected final void bindChallengeImpl(NativeChallenge nativeChallenge) {
        int i = 2 % 2;
        int i2 = stateIndex + 45;
        stateCounter = i2 % 128;
        int i3 = i2 % 2;
        bindChallengeImpl((SelectChallenge) nativeChallenge);
        if (i3 != 0) {
            throw null;
        }
    }

    public SelectChallengeView(Context context) {
        // Both shorter constructors chain down to the three-argument one, which does all setup.
        this(context, null);
    }

    public SelectChallengeView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SelectChallengeView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // A fixed id is needed because the framework only saves and restores state for views that
        // have an id.
        setId(R.id.selectChallengeView);
        // These lookups rely on the hierarchy built during super construction holding both ids. If
        // either is missing, the field is null and later binding or clicks fail with
        // NullPointerException.
        this.listView = (ListView) findViewById(R.id.listView_selectInfoItems);
        this.submitButton = (Button) findViewById(R.id.button_next);
    }

    @Override
    protected final Parcelable onSaveInstanceState() {
        int i = 2 % 2;
        Object[] args = new Object[2];
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        args[0] = savedState;
        // A fresh copy, so selections made after saving cannot change what was saved.
        args[1] = new LinkedHashSet<>(this.selectedInfos);
        SavedState.dispatch(args, -1610370336, 1610370338, System.identityHashCode(savedState));
        int i2 = stateCounter + 119;
        stateIndex = i2 % 128;
        int i3 = i2 % 2;
        return savedState;
    }

    @Override
    protected final void onRestoreInstanceState(Parcelable parcelable) {
        int i = 2 % 2;
        int i2 = stateIndex + 65;
        stateCounter = i2 % 128;
        int i3 = i2 % 2;
        // Restores the selection before the superclass state is applied.
        restoreSelection((SavedState) parcelable);
        super.onRestoreInstanceState(parcelable);
        int i4 = stateIndex + 31;
        stateCounter = i4 % 128;
        if (i4 % 2 != 0) {
            int i5 = 88 / 0;
        }
    }

    @Override
    public final void onClick(View view) {
        int i = 2 % 2;
        int i2 = stateCounter + 17;
        stateIndex = i2 % 128;
        if (i2 % 2 == 0) {
            super.onClick(view);
            getChallengeListener();
            throw null;
        }
        super.onClick(view);
        if (getChallengeListener() != null && view.equals(this.submitButton)) {
            // The button is disabled before the listener call, so a second tap cannot submit
            // again.
            this.submitButton.setEnabled(false);
            List<String> selectedNames = selectedNames(this.selectedInfos);
            if (selectedNames.isEmpty()) {
                int i3 = stateIndex + 61;
                stateCounter = i3 % 128;
                int i4 = i3 % 2;
                ((SelectChallengeListener) getChallengeListener()).submitNoInput(getWhitelistStatus());
                return;
            }
            ((SelectChallengeListener) getChallengeListener()).submitSelectChallenge(selectedNames, getWhitelistStatus());
        }
    }

    @Override
    protected final int getChallengeLayoutId() {
        int i = 2 % 2;
        int i2 = stateIndex + 63;
        stateCounter = i2 % 128;
        int i3 = i2 % 2;
        // The layout must contain listView_selectInfoItems and button_next, which the constructor
        // looks up.
        int i4 = R.layout.a3ds2_view_challenge_select;
        int i5 = stateIndex + 65;
        stateCounter = i5 % 128;
        int i6 = i5 % 2;
        return i4;
    }

    /**
     * Parcelable state that carries the selection. writeInfos writes the superclass state and then
     * a SelectInfo array, and the Parcel constructor reads them back in that order, so both sides
     * must keep that order.
     */
    static final class SavedState extends View.BaseSavedState {
        private static int stateIndex;
        private static int stateCounter = 1;
        /**
         * Framework entry point for rebuilding SavedState from a Parcel. Both overrides route
         * through dispatch, and the argument shapes pair the branches: {size} for newArrayImpl,
         * {creator, size} for newArrayDelegate, {creator, parcel} for createSavedStateDelegate,
         * and {parcel} for the fallback.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator() {
            private static int creatorIndex;
            private static int creatorCounter = 1;

            private static SavedState createSavedState(Parcel parcel) {
                // Passes {parcel} with the same keys that createSavedStateDelegate uses when it
                // re-enters dispatch.
                return (SavedState) dispatch(new Object[]{parcel}, -1713179674, 1713179674, (int) System.currentTimeMillis());
            }

            private static SavedState[] newSavedStateArray(int i) {
                // Passes only {size}, dropping the creator that newArray includes.
                return (SavedState[]) dispatch(new Object[]{Integer.valueOf(i)}, 56411834, -56411833, i);
            }

            // The key arguments select which creator operation runs.
            public static Object dispatch(Object[] args, int k1, int k2, int k3) {
                int i3 = ~(~k2 | k1);
                int i4 = ~(k1 | k3);
                int i5 = k1 * 659 + k2 * -657 + (~(~k1 | k2) | i3 | i4) * -658 + i3 * 658 + (i4 | i3) * 658;
                Object savedState;
                if (i5 != 1) {
                    if (i5 != 2) {
                        if (i5 != 3) {
                            Parcel parcel = (Parcel) args[0];
                            int i6 = 2 % 2;
                            // Fallback branch: args[0] must be a Parcel, and a new SavedState is
                            // read from it.
                            savedState = new SavedState(parcel);
                            int i7 = creatorCounter;
                            int i8 = i7 & 0xf;
                            int i9 = i8 - ~-(-(i7 ^ 0xf | i8)) - 1;
                            creatorIndex = i9 % 128;
                            int i10 = i9 % 2;
                        } else {
                            savedState = createSavedStateDelegate(args);
                        }
                    } else {
                        savedState = newArrayDelegate(args);
                    }
                } else {
                    savedState = newArrayImpl(args);
                }
                return savedState;
            }

            // Unwraps the size from {creator, size} and re-enters dispatch through
            // newSavedStateArray with the size alone.
            private static Object newArrayDelegate(Object[] args) {
                Object creator = args[0];
                int intValue = ((Number) args[1]).intValue();
                int i = 2 % 2;
                int i1 = creatorCounter;
                int i2 = i1 & ~0x41 | ~i1 & 0x41;
                int i3 = (i1 & 0x41) << 1;
                int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
                creatorIndex = i4 % 128;
                if (i4 % 2 != 0) {
                    SavedState[] newSavedStateArray = newSavedStateArray(intValue);
                    throw null;
                }
                SavedState[] newSavedStateArray = newSavedStateArray(intValue);
                int current = creatorIndex;
                int i5 = ((current | 0x29) << 1) - (current ^ 0x29);
                creatorCounter = i5 % 128;
                if (i5 % 2 == 0) {
                    int i6 = 86 / 0;
                }
                return newSavedStateArray;
            }

            // Drops the creator from {creator, parcel} and re-enters dispatch with {parcel}, which
            // the fallback branch reads.
            private static Object createSavedStateDelegate(Object[] args) {
                Object creator = args[0];
                Object[] parcelArgs = {(Parcel) args[1]};
                int i = 2 % 2;
                int current = creatorIndex;
                int i1 = (current & 0x6c) + (current | 0x6c);
                int i2 = ~i1 + (i1 << 1);
                creatorCounter = i2 % 128;
                int i3 = i2 % 2;
                SavedState savedState = (SavedState) dispatch(parcelArgs, -1713179674, 1713179674, (int) System.currentTimeMillis());
                int i4 = creatorCounter;
                int i5 = i4 & 0x75;
                int i6 = -(-(i4 ^ 0x75 | i5));
                int i7 = ((i5 | i6) << 1) - (i6 ^ i5);
                creatorIndex = i7 % 128;
                if (i7 % 2 != 0) {
                    ((Object) null).hashCode();
                    throw null;
                }
                return savedState;
            }

            // Allocates an array of the requested length with every slot null. A negative size
            // throws NegativeArraySizeException.
            private static Object newArrayImpl(Object[] args) {
                int intValue = ((Number) args[0]).intValue();
                int i = 2 % 2;
                int i1 = -2 - ~(creatorIndex + 126);
                int i2 = i1 % 128;
                creatorCounter = i2;
                int i3 = i1 % 2;
                SavedState[] savedStates = new SavedState[intValue];
                int i4 = i2 & 0x1b;
                int i5 = -(-(i2 ^ 0x1b | i4));
                int i6 = (i4 & i5) + (i4 | i5);
                creatorIndex = i6 % 128;
                if (i6 % 2 != 0) {
                    ((Object) null).hashCode();
                    throw null;
                }
                return savedStates;
            }

            @Override
            public final Object[] newArray(int i) {
                return (Object[]) dispatch(new Object[]{this, Integer.valueOf(i)}, 1506940220, -1506940218, i);
            }

            @Override
            public final Object createFromParcel(Parcel parcel) {
                return dispatch(new Object[]{this, parcel}, 1663538448, -1663538445, System.identityHashCode(this));
            }
        };
        /**
         * Starts empty, so a state built from a Parcelable alone holds no selection until setInfos
         * runs.
         */
        private Set<SelectInfo> infos = new LinkedHashSet<>();

        static {
            int current = stateCounter;
            int i = (current ^ 0x67) + ((current & 0x67) << 1);
            stateIndex = i % 128;
            if (i % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
        }

        SavedState(Parcelable parcelable) {
            super(parcelable);
        }

        /**
         * Reads the superclass state first, then the selection array. SelectInfo's class loader is
         * passed so the array elements can be unmarshalled.
         */
        SavedState(Parcel parcel) {
            super(parcel);
            Parcelable[] parcelables = parcel.readParcelableArray(SelectInfo.class.getClassLoader());
            // A null array leaves infos empty instead of failing.
            if (parcelables != null) {
                for (Parcelable parcelable : parcelables) {
                    // Entries are added in array order, which is the order writeInfos wrote them.
                    this.infos.add((SelectInfo) parcelable);
                }
            }
        }

        final void setInfos(Set<SelectInfo> set) {
            // Uses the same keys as the save path in onSaveInstanceState.
            dispatch(new Object[]{this, set}, -1610370336, 1610370338, System.identityHashCode(this));
        }

        final Set<SelectInfo> getInfos() {
            // Returns the stored set itself, not a copy; restoreSelection uses the same keys.
            return (Set<SelectInfo>) dispatch(new Object[]{this}, 441073855, -441073854, System.identityHashCode(this));
        }

        @Override
        public final void writeToParcel(Parcel parcel, int i) {
            dispatch(new Object[]{this, parcel, Integer.valueOf(i)}, 68763302, -68763299, i);
        }

        @Override
        public final int describeContents() {
            return ((Integer) dispatch(new Object[]{this}, 1548247229, -1548247229, System.identityHashCode(this))).intValue();
        }

        // The key arguments select which state operation runs.
        public static Object dispatch(Object[] args, int k1, int k2, int k3) {
            int i3 = ~k1;
            int i4 = ~k3;
            int i5 = ~k2;
            int i6 = ~(k1 | i5 | k3);
            int i7 = k1 * 714 + k2 * -712 + (~(i3 | k2) | ~(i3 | i4) | i6) * -713 + i6 * 1426 + ~(i5 | i4) * 713;
            Object result;
            if (i7 != 1) {
                if (i7 != 2) {
                    if (i7 != 3) {
                        // Fallback branch: returns Integer 0 and does not touch the state.
                        SavedState savedState = (SavedState) args[0];
                        int i8 = 2 % 2;
                        int i9 = stateIndex + 105;
                        int i10 = i9 % 128;
                        stateCounter = i10;
                        int i11 = i9 % 2;
                        int i12 = i10 | 0x1d;
                        int i13 = i12 << 1;
                        int i14 = -(i12 & ~(i10 & 0x1d));
                        int i15 = (i13 ^ i14) + ((i14 & i13) << 1);
                        stateIndex = i15 % 128;
                        int i16 = i15 % 2;
                        result = 0;
                    } else {
                        result = writeInfos(args);
                    }
                } else {
                    result = setInfosImpl(args);
                }
            } else {
                result = getInfosImpl(args);
            }
            return result;
        }

        /**
         * Writes the superclass state, then the selection as a SelectInfo array in set iteration
         * order, using the caller's flags for both.
         */
        private static Object writeInfos(Object[] args) {
            SavedState savedState = (SavedState) args[0];
            Parcel parcel = (Parcel) args[1];
            int intValue = ((Number) args[2]).intValue();
            int i = 2 % 2;
            int current = stateCounter;
            int i1 = (current & 0x5e) + (current | 0x5e) - 1;
            stateIndex = i1 % 128;
            int i2 = i1 % 2;
            savedState.writeSuperState(parcel, intValue);
            // The zero-length array only fixes the element type; toArray allocates one of the
            // right size.
            parcel.writeParcelableArray(savedState.infos.toArray(new SelectInfo[0]), intValue);
            int next = stateIndex;
            int i3 = next & 0x7d;
            int i4 = i3 - ~-(-(next ^ 0x7d | i3)) - 1;
            stateCounter = i4 % 128;
            if (i4 % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return null;
        }

        /**
         * Returns the stored set by reference, so callers see later changes to it.
         */
        private static Object getInfosImpl(Object[] args) {
            SavedState savedState = (SavedState) args[0];
            int i = 2 % 2;
            int current = stateCounter;
            int i1 = current ^ 0x61;
            int i2 = (current & 0x61) << 1;
            int i3 = ((i1 | i2) << 1) - (i2 ^ i1);
            int i4 = i3 % 128;
            stateIndex = i4;
            int i5 = i3 % 2;
            Set<SelectInfo> infos = savedState.infos;
            if (i5 != 0) {
                throw null;
            }
            int i6 = i4 & 0x5d;
            int i7 = -(-(i4 | 0x5d));
            int i8 = ((i6 | i7) << 1) - (i7 ^ i6);
            stateCounter = i8 % 128;
            int i9 = i8 % 2;
            return infos;
        }

        /**
         * Stores the given set by reference. onSaveInstanceState hands over a fresh copy, which
         * keeps later selection changes out of the saved state.
         */
        private static Object setInfosImpl(Object[] args) {
            SavedState savedState = (SavedState) args[0];
            Set<SelectInfo> set = (Set<SelectInfo>) args[1];
            int i = 2 % 2;
            int current = stateCounter;
            int i1 = current & 0x4d;
            int i2 = current ^ 0x4d | i1;
            int i3 = (i1 & i2) + (i2 | i1);
            int i4 = i3 % 128;
            stateIndex = i4;
            int i5 = i3 % 2;
            savedState.infos = set;
            int i6 = i4 & 0x3f;
            int i7 = (i4 ^ 0x3f | i6) << 1;
            int i8 = -(~i6 & (i4 | 0x3f));
            int i9 = (i7 ^ i8) + ((i7 & i8) << 1);
            stateCounter = i9 % 128;
            if (i9 % 2 == 0) {
                throw null;
            }
            return null;
        }

        /**
         * Lets the static writeInfos reach super.writeToParcel, which a static method cannot call
         * directly.
         */
        private void writeSuperState(Parcel parcel, int flags) {
            super.writeToParcel(parcel, flags);
        }
    }

    /**
     * Binds one SelectInfo to a row's value label and checkbox. The whole row listens for clicks
     * and the checkbox reports changes; subclasses decide how either updates the selection.
     */
    abstract class ItemHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        private static int holderCounter;
        private static int holderIndex = 1;
        private SelectChallengeView view = SelectChallengeView.this;
        private TextView valueView;
        final View itemView;
        final CompoundButton checkBox;

        /**
         * The row layout must contain textView_value and checkBox_selected, otherwise these casts
         * store null.
         */
        ItemHolder(View view) {
            this.itemView = view;
            view.setOnClickListener(this);
            this.valueView = (TextView) view.findViewById(R.id.textView_value);
            this.checkBox = (CompoundButton) view.findViewById(R.id.checkBox_selected);
            // The listener is attached before any bind, so the setChecked inside bindItem also
            // runs the subclass's onCheckedChanged.
            this.checkBox.setOnCheckedChangeListener(this);
        }

        final void bind(SelectInfo selectInfo) {
            bindItem(new Object[]{this, selectInfo}, 130337645, -130337645, System.identityHashCode(this));
        }

        // Shows args[1] in the holder args[0] and checks it when it is selected.
        public static Object bindItem(Object[] args, int k1, int k2, int k3) {
            Object[] selectedArgs = new Object[2];
            ItemHolder itemHolder = (ItemHolder) args[0];
            SelectInfo selectInfo = (SelectInfo) args[1];
            int i3 = 2 % 2;
            int current = holderIndex;
            int i4 = (current & 0x3f) + (current | 0x3f);
            holderCounter = i4 % 128;
            int i5 = i4 % 2;
            itemHolder.valueView.setText(selectInfo.getValue());
            // The SelectInfo is kept as the checkbox tag, so the handlers and checkSelected can
            // tell which item a checkbox belongs to.
            itemHolder.checkBox.setTag(selectInfo);
            CompoundButton checkBox = itemHolder.checkBox;
            SelectChallengeView challengeView = itemHolder.view;
            selectedArgs[0] = challengeView;
            selectedArgs[1] = selectInfo;
            // Uses isSelected's keys, so the checked state always comes from the view's selection
            // set and not from what the row showed before.
            checkBox.setChecked((Boolean) SelectChallengeView.dispatch(selectedArgs, -1242450457,
                    1242450457, System.identityHashCode(challengeView)));
            int next = holderCounter;
            int i6 = next ^ 0x73;
            int i7 = (next & 0x73) << 1;
            int i8 = (i6 & i7) + (i7 | i6);
            holderIndex = i8 % 128;
            int i9 = i8 % 2;
            return null;
        }
    }

    /**
     * Toggle mode: each row flips on its own, and its checkbox change adds its item to the
     * selection or removes it.
     */
    final class MultiSelectHolder extends ItemHolder {
        private static int counterA;
        private static int counterB = 1;
        private SelectChallengeView outer;

        MultiSelectHolder(View view) {
            super(view);
            this.outer = SelectChallengeView.this;
        }

        @Override
        public final void onClick(View view) {
            dispatch(new Object[]{this, view}, 1717519898, -1717519897, System.identityHashCode(this));
        }

        @Override
        public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
            dispatch(new Object[]{this, compoundButton, Boolean.valueOf(z)}, 2056019263, -2056019263, System.identityHashCode(this));
        }

        /**
         * A tap anywhere on the row flips the checkbox. The selection itself changes in
         * onCheckedChanged, which the flip triggers.
         */
        private static Object onClickImpl(Object[] args) {
            ItemHolder itemHolder = (MultiSelectHolder) args[0];
            View view = (View) args[1];
            int i = 2 % 2;
            int i1 = counterA;
            int i2 = i1 & ~0x6f | ~i1 & 0x6f;
            int i3 = (i1 & 0x6f) << 1;
            int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
            counterB = i4 % 128;
            CompoundButton compoundButton;
            boolean wasChecked;
            if (i4 % 2 == 0) {
                compoundButton = itemHolder.checkBox;
                wasChecked = itemHolder.checkBox.isChecked();
                int i5 = 45 / 0;
            } else {
                compoundButton = itemHolder.checkBox;
                wasChecked = itemHolder.checkBox.isChecked();
            }
            boolean checked;
            // Example: an unchecked box becomes checked and a checked one unchecked.
            if (!wasChecked) {
                int i5 = -2 - ~(counterB + 92);
                counterA = i5 % 128;
                int i6 = i5 % 2;
                checked = true;
            } else {
                int current = counterB;
                int i5 = current & 0xf;
                int i6 = ((current ^ 0xf | i5) << 1) - ((current | 0xf) & ~i5);
                counterA = i6 % 128;
                int i7 = i6 % 2;
                checked = false;
            }
            compoundButton.setChecked(checked);
            int current = counterB;
            int i5 = ((current | 0x63) << 1) - (current ^ 0x63);
            counterA = i5 % 128;
            if (i5 % 2 != 0) {
                int i6 = 79 / 0;
            }
            return null;
        }

        /**
         * A checked box adds its tagged item and an unchecked one removes it. Removing an item
         * that is not selected leaves the set as it was.
         */
        private static Object onCheckedImpl(Object[] args) {
            MultiSelectHolder multiSelectHolder = (MultiSelectHolder) args[0];
            View compoundButton = (CompoundButton) args[1];
            boolean booleanValue = (Boolean) args[2];
            int i = 2 % 2;
            int i1 = counterB + 11;
            counterA = i1 % 128;
            if (i1 % 2 != 0) {
                SelectInfo selectInfo = (SelectInfo) compoundButton.getTag();
                ((Object) null).hashCode();
                throw null;
            }
            SelectInfo selectInfo = (SelectInfo) compoundButton.getTag();
            if (booleanValue) {
                int i2 = counterA;
                int i3 = (i2 ^ 0x21) + ((i2 & 0x21) << 1);
                counterB = i3 % 128;
                int i4 = i3 % 2;
                multiSelectHolder.outer.addSelected(selectInfo);
                int i5 = counterB + 41;
                counterA = i5 % 128;
                int i6 = i5 % 2;
                return null;
            }
            multiSelectHolder.outer.removeSelected(selectInfo);
            int current = counterB;
            int i2 = (current & ~0xb | ~current & 0xb) + ((current & 0xb) << 1);
            counterA = i2 % 128;
            if (i2 % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return null;
        }

        // The key arguments select the click or the checked-change handler.
        public static Object dispatch(Object[] args, int k1, int k2, int k3) {
            Object onCheckedImpl;
            int i3 = ~k1;
            int i4 = ~k2;
            int i7 = k1 * 70 + k2 * -68 + (~(i3 | i4 | k3) | ~(k1 | k2 | k3)) * 69
                    + (~(k2 | k3) | (~(i3 | k3) | ~(i3 | k2))) * -69 + ~(k1 | i4) * 69;
            if (i7 != 1) {
                onCheckedImpl = onCheckedImpl(args);
            } else {
                onCheckedImpl = onClickImpl(args);
            }
            return onCheckedImpl;
        }
    }

    /**
     * List adapter over the given SelectInfo list. Subclasses only choose the holder type through
     * createHolder.
     */
    abstract class InfoAdapter extends BaseAdapter {
        private static int holderCounter;
        private static int holderIndex = 1;
        /**
         * Held by reference; getCount and getItem read it on each call.
         */
        private final List<SelectInfo> items;
        private SelectChallengeView outer = SelectChallengeView.this;

        @Override
        public Object getItem(int i) {
            int i1 = 2 % 2;
            int current = holderCounter;
            int i2 = ((current | 0x51) << 1) - (current ^ 0x51);
            holderIndex = i2 % 128;
            int i3 = i2 % 2;
            SelectInfo selectInfo = (SelectInfo) dispatch(new Object[]{this, Integer.valueOf(i)}, -329351373, 329351373, i);
            int i4 = holderIndex + 5;
            holderCounter = i4 % 128;
            if (i4 % 2 != 0) {
                int i5 = 45 / 0;
            }
            return selectInfo;
        }

        abstract ItemHolder createHolder(ViewGroup viewGroup);

        InfoAdapter(List<SelectInfo> list) {
            super();
            this.items = list;
        }

        @Override
        public int getCount() {
            int i = 2 % 2;
            int i1 = holderCounter + 79;
            holderIndex = i1 % 128;
            int i2 = i1 % 2;
            int size = this.items.size();
            int current = holderCounter;
            int i3 = (current ^ 0x75) + ((current & 0x75) << 1);
            holderIndex = i3 % 128;
            int i4 = i3 % 2;
            return size;
        }

        @Override
        public long getItemId(int i) {
            int i1 = 2 % 2;
            int current = holderIndex;
            int i2 = current | 0x35;
            int i3 = i2 << 1;
            int i4 = -(i2 & ~(current & 0x35));
            int i5 = (i3 & i4) + (i4 | i3);
            holderCounter = i5 % 128;
            int i6 = i5 % 2;
            long j = i;
            int i7 = ((current | 0x11) << 1) - (current ^ 0x11);
            holderCounter = i7 % 128;
            if (i7 % 2 != 0) {
                throw null;
            }
            return j;
        }

        /**
         * The key arguments are ignored; every call reads the item at args[1] from the adapter in
         * args[0].
         */
        public static Object dispatch(Object[] args, int k1, int k2, int k3) {
            return getInfoAt(args);
        }

        private static Object getInfoAt(Object[] args) {
            InfoAdapter infoAdapter = (InfoAdapter) args[0];
            int intValue = ((Number) args[1]).intValue();
            int i = 2 % 2;
            int i1 = holderCounter + 37;
            holderIndex = i1 % 128;
            int i2 = i1 % 2;
            SelectInfo selectInfo = infoAdapter.items.get(intValue);
            if (i2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            int i3 = holderIndex + 59;
            holderCounter = i3 % 128;
            if (i3 % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return selectInfo;
        }

        private SelectInfo getInfo(int i) {
            return (SelectInfo) dispatch(new Object[]{this, Integer.valueOf(i)}, -329351373, 329351373, i);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            int i1 = 2 % 2;
            int current = holderIndex;
            int i2 = ((current | 0x7b) << 1) - (current ^ 0x7b);
            holderCounter = i2 % 128;
            int i3 = i2 % 2;
            Object[] args = new Object[2];
            ItemHolder createHolder = createHolder(viewGroup);
            args[0] = createHolder;
            args[1] = getInfo(i);
            // Same keys as ItemHolder.bind.
            ItemHolder.bindItem(args, 130337645, -130337645, System.identityHashCode(createHolder));
            View itemView = createHolder.itemView;
            int next = holderCounter;
            int i4 = next & 0x17;
            int i5 = next ^ 0x17 | i4;
            int i6 = (i4 & i5) + (i5 | i4);
            holderIndex = i6 % 128;
            if (i6 % 2 == 0) {
                throw null;
            }
            return itemView;
        }
    }

    /**
     * Radio-like mode: checking a row replaces the whole selection with that row's item.
     */
    final class SingleSelectHolder extends ItemHolder {
        private static int counterA;
        private static int counterB = 1;
        private SelectChallengeView outer;

        SingleSelectHolder(View view) {
            super(view);
            this.outer = SelectChallengeView.this;
        }

        @Override
        public final void onClick(View view) {
            dispatch(new Object[]{this, view}, -1180603373, 1180603373, System.identityHashCode(this));
        }

        @Override
        public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
            dispatch(new Object[]{this, compoundButton, Boolean.valueOf(z)}, 1461302871, -1461302870, System.identityHashCode(this));
        }

        /**
         * Tapping an unchecked row checks it; tapping the checked row leaves it checked, so a
         * choice cannot be cleared by tapping.
         */
        private static Object onClickImpl(Object[] args) {
            ItemHolder itemHolder = (SingleSelectHolder) args[0];
            View view = (View) args[1];
            int i = 2 % 2;
            int current = counterA;
            int i1 = current | 0x25;
            int i2 = (i1 << 1) - ~-(~(current & 0x25) & i1) - 1;
            counterB = i2 % 128;
            int i3 = i2 % 2;
            if (!itemHolder.checkBox.isChecked()) {
                int before = counterB;
                int i4 = before & 0x77;
                int i5 = (before ^ 0x77 | i4) << 1;
                int i6 = -((before | 0x77) & ~i4);
                int i7 = (i5 & i6) + (i6 | i5);
                counterA = i7 % 128;
                int i8 = i7 % 2;
                itemHolder.checkBox.setChecked(true);
                int after = counterB;
                int i9 = ((after | 0x25) << 1) - (~after & 0x25 | after & ~0x25);
                counterA = i9 % 128;
                int i10 = i9 % 2;
            }
            int next = counterA;
            int i4 = next & 0x57;
            int i5 = next ^ 0x57 | i4;
            int i6 = (i4 & i5) + (i5 | i4);
            counterB = i6 % 128;
            if (i6 % 2 == 0) {
                int i7 = 44 / 0;
            }
            return null;
        }

        /**
         * Only checks change the selection; unchecks are ignored. Example: with B selected,
         * checking C empties the set and adds C, then uncheckAll clears every visible box. Its
         * unchecked event for B does nothing here, and checkSelected checks C again.
         */
        private static Object onCheckedImpl(Object[] args) {
            SingleSelectHolder singleSelectHolder = (SingleSelectHolder) args[0];
            View compoundButton = (CompoundButton) args[1];
            boolean booleanValue = (Boolean) args[2];
            int i = 2 % 2;
            int current = counterB;
            int i1 = current + 19;
            counterA = i1 % 128;
            int i2 = i1 % 2;
            if (booleanValue) {
                int i3 = current & 0x47;
                int i4 = (current ^ 0x47 | i3) << 1;
                int i5 = -((current | 0x47) & ~i3);
                int i6 = ((i4 | i5) << 1) - (i4 ^ i5);
                counterA = i6 % 128;
                if (i6 % 2 != 0) {
                    SelectInfo selectInfo = (SelectInfo) compoundButton.getTag();
                    Object[] clearArgs = new Object[1];
                    clearArgs[0] = singleSelectHolder.outer;
                    // Same keys as clearSelection, so the set is emptied before the new item is
                    // added.
                    SelectChallengeView.dispatch(clearArgs, -1870326323, 1870326324,
                            System.identityHashCode(singleSelectHolder.outer));
                    singleSelectHolder.outer.addSelected(selectInfo);
                    singleSelectHolder.outer.uncheckAll();
                    singleSelectHolder.outer.checkSelected(selectInfo);
                    ((Object) null).hashCode();
                    throw null;
                }
                SelectInfo selectInfo = (SelectInfo) compoundButton.getTag();
                Object[] clearArgs = new Object[1];
                clearArgs[0] = singleSelectHolder.outer;
                SelectChallengeView.dispatch(clearArgs, -1870326323, 1870326324,
                        System.identityHashCode(singleSelectHolder.outer));
                singleSelectHolder.outer.addSelected(selectInfo);
                // CompoundButton skips its listener for state changes made while that same button
                // is already notifying, so unchecking and rechecking the tapped box here does not
                // re-enter this handler.
                singleSelectHolder.outer.uncheckAll();
                singleSelectHolder.outer.checkSelected(selectInfo);
                int before = counterA;
                int i7 = (before & ~0xb | ~before & 0xb) + ((before & 0xb) << 1);
                counterB = i7 % 128;
                int i8 = i7 % 2;
            }
            int next = counterB;
            int i3 = (next ^ 0x71 | next & 0x71) << 1;
            int i4 = -(~next & 0x71 | next & ~0x71);
            int i5 = (i3 ^ i4) + ((i4 & i3) << 1);
            counterA = i5 % 128;
            int i6 = i5 % 2;
            return null;
        }

        // The key arguments select the click or the checked-change handler.
        public static Object dispatch(Object[] args, int k1, int k2, int k3) {
            Object onCheckedImpl;
            int i3 = ~k1;
            int i4 = ~k2;
            int i7 = k1 * -700 + k2 * 702 + ~(i3 | i4) * 701 + (i3 | k2) * -701 + i4 * 701;
            if (i7 != 1) {
                onCheckedImpl = onClickImpl(args);
            } else {
                onCheckedImpl = onCheckedImpl(args);
            }
            return onCheckedImpl;
        }
    }

    // Returns whether args[1] is selected in args[0], or clears the selection, depending on the keys.
    public static Object dispatch(Object[] args, int k1, int k2, int k3) {
        Object isSelected;
        int i3 = ~k2;
        int i4 = i3 | ~k3;
        int i5 = k2 | k1;
        int i6 = ~(k3 | i5);
        if (k1 * 253 + k2 * 253 + (~(~k1 | i3) | ~i4 | i6) * -252 + i5 * -252 + (~(k1 | i4) | i6) * 252 != 1) {
            // First branch: args must be {view, item}. The second branch needs only {view}.
            SelectChallengeView selectChallengeView = (SelectChallengeView) args[0];
            SelectInfo selectInfo = (SelectInfo) args[1];
            int i7 = 2 % 2;
            int i8 = stateIndex + 51;
            stateCounter = i8 % 128;
            int i9 = i8 % 2;
            // Membership uses SelectInfo's equals and hashCode.
            boolean contains = selectChallengeView.selectedInfos.contains(selectInfo);
            int i10 = stateCounter + 105;
            stateIndex = i10 % 128;
            int i11 = i10 % 2;
            isSelected = contains;
        } else {
            isSelected = clearSelectedInfos(args);
        }
        return isSelected;
    }

    /**
     * Clears the selection and preselects the first item, so single select starts with a choice.
     * An empty item list throws IndexOutOfBoundsException at get(0).
     */
    private void bindSingleSelect(SelectChallenge selectChallenge) {
        int i = 2 % 2;
        List<SelectInfo> challengeSelectInfo = selectChallenge.getChallengeSelectInfo();
        dispatch(new Object[]{this}, -1870326323, 1870326324, System.identityHashCode(this));
        addSelected(challengeSelectInfo.get(0));
        this.listView.setAdapter(new SingleSelectAdapter(this, challengeSelectInfo));
        int i2 = stateIndex + 47;
        stateCounter = i2 % 128;
        if (i2 % 2 != 0) {
            int i3 = 46 / 0;
        }
    }

    /**
     * Clears the selection and starts with nothing checked; submitting untouched goes to
     * submitNoInput.
     */
    private void bindMultiSelect(SelectChallenge selectChallenge) {
        int i = 2 % 2;
        List<SelectInfo> challengeSelectInfo = selectChallenge.getChallengeSelectInfo();
        dispatch(new Object[]{this}, -1870326323, 1870326324, System.identityHashCode(this));
        this.listView.setAdapter(new MultiSelectAdapter(this, challengeSelectInfo));
        int i2 = stateIndex + 73;
        stateCounter = i2 % 128;
        if (i2 % 2 != 0) {
            throw null;
        }
    }

    /**
     * Installs the adapter for the challenge's UI type. Any type other than single or multi select
     * throws a RuntimeException whose message is a decoded prefix followed by the type. The submit
     * button is only wired after a supported type binds.
     */
    protected final void bindChallengeImpl(SelectChallenge selectChallenge) {
        int i = 2 % 2;
        int i2 = stateIndex + 59;
        stateCounter = i2 % 128;
        int i3 = i2 % 2;
        switch (selectChallenge.getAcsUiType()) {
            case SINGLE_SELECT:
                bindSingleSelect(selectChallenge);
                break;
            case MULTI_SELECT:
                bindMultiSelect(selectChallenge);
                int i4 = stateIndex + 79;
                stateCounter = i4 % 128;
                int i5 = i4 % 2;
                break;
            default:
                StringBuilder builder = new StringBuilder();
                Object[] decoded = new Object[1];
                // Decodes slice {start 0, count 23, delta 29, rotation 2} of encodedChars,
                // reversed and with no mask.
                decryptString(true, new int[]{0, 23, 29, 2}, null, decoded);
                String message = builder.append(((String) decoded[0]).intern()).append(selectChallenge.getAcsUiType()).toString();
                throw new RuntimeException(message);
        }
        // The button label comes from the challenge.
        this.submitButton.setText(selectChallenge.getSubmitAuthenticationLabel());
        this.submitButton.setOnClickListener(this);
    }

    /**
     * Only the set changes here; the caller keeps the checkboxes in step.
     */
    final void addSelected(SelectInfo selectInfo) {
        int i = 2 % 2;
        int i2 = stateIndex + 89;
        stateCounter = i2 % 128;
        if (i2 % 2 != 0) {
            this.selectedInfos.add(selectInfo);
            throw null;
        }
        this.selectedInfos.add(selectInfo);
    }

    /**
     * Removing an item that is not selected has no effect.
     */
    final void removeSelected(SelectInfo selectInfo) {
        int i = 2 % 2;
        int i2 = stateCounter + 107;
        stateIndex = i2 % 128;
        if (i2 % 2 == 0) {
            this.selectedInfos.remove(selectInfo);
            int i3 = 16 / 0;
        } else {
            this.selectedInfos.remove(selectInfo);
        }
    }

    /**
     * Empties the set but leaves the checkboxes as they are. Callers that need the UI in step
     * uncheck the boxes separately, as restoreSelection does.
     */
    private static Object clearSelectedInfos(Object[] args) {
        SelectChallengeView selectChallengeView = (SelectChallengeView) args[0];
        int i = 2 % 2;
        int i2 = stateIndex + 61;
        stateCounter = i2 % 128;
        int i3 = i2 % 2;
        selectChallengeView.selectedInfos.clear();
        int i4 = stateIndex + 49;
        stateCounter = i4 % 128;
        if (i4 % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return null;
    }

    /**
     * Maps the set to names in its iteration order; an empty set gives an empty list.
     */
    private static List<String> selectedNames(Set<SelectInfo> set) {
        int i = 2 % 2;
        List<String> names = new ArrayList<>();
        Iterator<SelectInfo> it = set.iterator();
        int i2 = stateCounter + 57;
        stateIndex = i2 % 128;
        int i3 = i2 % 2;
        while (it.hasNext()) {
            int i4 = stateIndex + 41;
            stateCounter = i4 % 128;
            if (i4 % 2 != 0) {
                names.add(it.next().getName());
                throw null;
            }
            names.add(it.next().getName());
        }
        return names;
    }

    /**
     * Replaces the selection with the saved set, then unchecks all visible rows and checks those
     * in the set. Rows not attached yet take their state from the set when getView binds them.
     */
    private void restoreSelection(SavedState savedState) {
        int i = 2 % 2;
        // Clears first so the saved set replaces the current selection instead of merging with it.
        dispatch(new Object[]{this}, -1870326323, 1870326324, System.identityHashCode(this));
        for (SelectInfo selectInfo : (Set<SelectInfo>) SavedState.dispatch(new Object[]{savedState}, 441073855,
                -441073854, System.identityHashCode(savedState))) {
            addSelected(selectInfo);
            int i2 = stateCounter + 101;
            stateIndex = i2 % 128;
            int i3 = i2 % 2;
        }
        uncheckAll();
        Iterator<SelectInfo> it = this.selectedInfos.iterator();
        while (it.hasNext()) {
            int i2 = stateCounter + 1;
            stateIndex = i2 % 128;
            if (i2 % 2 == 0) {
                checkSelected(it.next());
                ((Object) null).hashCode();
                throw null;
            }
            checkSelected(it.next());
        }
    }

    /**
     * Same keys as bindItem's checked-state lookup.
     */
    final boolean isSelected(SelectInfo selectInfo) {
        return ((Boolean) dispatch(new Object[]{this, selectInfo}, -1242450457, 1242450457, System.identityHashCode(this))).booleanValue();
    }

    final void clearSelection() {
        dispatch(new Object[]{this}, -1870326323, 1870326324, System.identityHashCode(this));
    }

    /**
     * Scans only the rows attached to the ListView and checks each box whose tag equals the item.
     * Every child must be a ViewGroup holding checkBox_selected with a non-null tag.
     */
    final void checkSelected(SelectInfo selectInfo) {
        int i = 2 % 2;
        int i1 = stateCounter + 79;
        stateIndex = i1 % 128;
        int i2 = i1 % 2;
        for (int index = 0; index < this.listView.getChildCount(); index++) {
            int i4 = stateIndex + 111;
            stateCounter = i4 % 128;
            CompoundButton compoundButton;
            if (i4 % 2 != 0) {
                compoundButton = (CompoundButton) ((ViewGroup) this.listView.getChildAt(index))
                        .findViewById(R.id.checkBox_selected);
                boolean matches = compoundButton.getTag().equals(selectInfo);
                int i5 = 97 / 0;
                if (!matches) {
                    continue;
                }
            } else {
                compoundButton = (CompoundButton) ((ViewGroup) this.listView.getChildAt(index))
                        .findViewById(R.id.checkBox_selected);
                if (!compoundButton.getTag().equals(selectInfo)) {
                    continue;
                }
            }
            compoundButton.setChecked(true);
        }
        int i3 = stateIndex + 11;
        stateCounter = i3 % 128;
        if (i3 % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Only boxes that are checked are changed, so unchecked boxes fire no listener events.
     */
    final void uncheckAll() {
        int i = 2 % 2;
        for (int index = 0; index < this.listView.getChildCount(); index++) {
            int i2 = stateCounter + 49;
            stateIndex = i2 % 128;
            if (i2 % 2 == 0) {
                ((CompoundButton) ((ViewGroup) this.listView.getChildAt(index)).findViewById(R.id.checkBox_selected))
                        .isChecked();
                throw null;
            }
            CompoundButton compoundButton = (CompoundButton) ((ViewGroup) this.listView.getChildAt(index))
                    .findViewById(R.id.checkBox_selected);
            if (compoundButton.isChecked()) {
                compoundButton.setChecked(false);
            }
        }
        int i1 = stateCounter + 73;
        stateIndex = i1 % 128;
        if (i1 % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    // Decodes the slice of encodedChars described by params into out[0].
    private static void decryptString(boolean reverse, int[] params, String mask, Object[] out) {
        try {
            int i = 2 % 2;
            // With a null mask the masking step is skipped, as in the call from bindChallengeImpl.
            byte[] maskBytes = mask != null ? mask.getBytes("ISO-8859-1") : null;
            CharCursor cursor = new CharCursor();
            int start = params[0];
            int count = params[1];
            int delta = params[2];
            int rotation = params[3];
            char[] chars = encodedChars;
            if (chars != null) {
                int i5 = sessionCounterA + 111;
                sessionCounterB = i5 % 128;
                int i6 = i5 % 2;
                int total = chars.length;
                char[] mapped = new char[total];
                for (int index = 0; index < total; index++) {
                    // Every source character is mapped before the slice is taken.
                    mapped[index] = Locale.Companion.mapChar(chars[index]);
                }
                chars = mapped;
            }
            char[] result = new char[count];
            // start plus count must lie within encodedChars, otherwise arraycopy throws
            // IndexOutOfBoundsException.
            System.arraycopy(chars, start, result, 0, count);
            if (maskBytes != null) {
                int i5 = sessionCounterA + 71;
                sessionCounterB = i5 % 128;
                int i6 = i5 % 2;
                char[] decoded = new char[count];
                cursor.position = 0;
                char previous = '\0';
                while (cursor.position < count) {
                    // A mask byte of 1 picks one decoder and any other value the other. Each
                    // output character depends on the previous decoded one, so decoding must run
                    // front to back.
                    if (maskBytes[cursor.position] == 1) {
                        decoded[cursor.position] = JSONExtensionsKt.decodeMaskedChar(result[cursor.position], previous);
                        int i7 = sessionCounterB + 29;
                        sessionCounterA = i7 % 128;
                        int i8 = i7 % 2;
                    } else {
                        decoded[cursor.position] = UsbMassStorageEnabled.Companion.decodeUnmaskedChar(result[cursor.position],
                                previous);
                    }
                    previous = decoded[cursor.position];
                    DeviceInformation.Companion.advanceCursor(cursor, cursor);
                    int i7 = sessionCounterA + 59;
                    sessionCounterB = i7 % 128;
                    int i8 = i7 % 2;
                }
                result = decoded;
            }
            // Rotates left by rotation. Example: count 5 and rotation 2 turn abcde into cdeab.
            if (rotation > 0) {
                char[] copy = new char[count];
                System.arraycopy(result, 0, copy, 0, count);
                int split = count - rotation;
                System.arraycopy(copy, 0, result, split, rotation);
                System.arraycopy(copy, rotation, result, 0, split);
            }
            // Reversal runs after rotation, so the two steps do not commute. Example: cdeab
            // becomes baedc.
            if (reverse) {
                char[] reversed = new char[count];
                cursor.position = 0;
                while (cursor.position < count) {
                    reversed[cursor.position] = result[count - cursor.position - 1];
                    cursor.position++;
                }
                result = reversed;
            }
            if (delta > 0) {
                cursor.position = 0;
                while (cursor.position < count) {
                    // Subtracts delta, read again as params[2], from every character; a delta of
                    // zero or less skips this step.
                    result[cursor.position] = (char) (result[cursor.position] - params[2]);
                    cursor.position++;
                }
            }
            out[0] = new String(result);
        } catch (Throwable thrown) {
            // Any failure, including a checked UnsupportedEncodingException from getBytes, is
            // rethrown unchanged.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
