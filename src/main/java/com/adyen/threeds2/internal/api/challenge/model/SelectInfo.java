/*
 * Models one entry of a challenge message's select-info list as a name/value string pair, built
 * either from JSON or from an Android Parcel. parse fetches the array stored under the select-info
 * message field and turns each element into an instance through the private JSON constructor.
 * writeToParcel and the Parcel constructor round-trip the same two strings in name-then-value
 * order, and CREATOR routes its work through a selector-based dispatch. Most methods also rewrite
 * the two static counters, which all instances share. clear nulls both strings, after which the
 * getters return null.
 */
package com.adyen.threeds2.internal.api.challenge.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.adyen.threeds2.internal.api.JsonObjectExtensionsKt;
import com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException;
import com.adyen.threeds2.internal.result.MessageField;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;

public final class SelectInfo implements Parcelable {
    /**
     * The field under which parse looks up the array, also passed to the JSON helper calls; the
     * static initializer assigns it after CREATOR.
     */
    private static final MessageField messageField;
    /**
     * Static scratch counter shared by all instances; most methods overwrite it or stateIndex with
     * a remainder modulo 128 of a derived sum, and it holds no instance data.
     */
    private static int stateCounter;
    public static final Parcelable.Creator<SelectInfo> CREATOR;
    /**
     * Key taken from the JSON entry or read from a Parcel; null after clear.
     */
    private String name;
    private String value;
    private static int stateIndex = 1;

    @Override
    public final boolean equals(Object obj) {
        int nextInt = 2 % 2;
        int index = stateIndex;
        int i1 = index + 112;
        int i2 = ~i1 + (i1 << 1);
        int i3 = i2 % 128;
        stateCounter = i3;
        int i4 = i2 % 2;
        // Identity returns before any field is read.
        if (this == obj) {
            int i5 = ((index | 0x73) << 1) - (index ^ 0x73);
            stateCounter = i5 % 128;
            int i6 = i5 % 2;
            int i7 = index & 9;
            int i8 = ((index | 9) & ~i7) + (i7 << 1);
            stateCounter = i8 % 128;
            if (i8 % 2 != 0) {
                throw null;
            }
            return true;
        }
        boolean result = false;
        if (obj != null) {
            int i5 = i3 & 3;
            int i6 = (i3 | 3) & ~i5;
            int i7 = -(-(i5 << 1));
            int i8 = (i6 ^ i7) + ((i6 & i7) << 1);
            stateIndex = i8 % 128;
            if (i8 % 2 == 0) {
                obj.getClass();
                throw null;
            }
            // The class is final, so this comparison accepts exactly the SelectInfo instances.
            if (getClass() == obj.getClass()) {
                SelectInfo selectInfo = (SelectInfo) obj;
                if (!Objects.equals(this.name, selectInfo.name)) {
                    int index1 = stateIndex;
                    int i9 = index1 & ~0x5b | ~index1 & 0x5b;
                    int i10 = -(-((index1 & 0x5b) << 1));
                    int i11 = (i9 ^ i10) + ((i10 & i9) << 1);
                    int i12 = i11 % 128;
                    stateCounter = i12;
                    if (i11 % 2 != 0) {
                        result = true;
                    }
                    int i13 = i12 ^ 0x1b;
                    int i14 = (i12 & 0x1b) << 1;
                    int i15 = (i13 & i14) + (i14 | i13);
                    stateIndex = i15 % 128;
                    if (i15 % 2 == 0) {
                        ((Object) null).hashCode();
                        throw null;
                    }
                    return result;
                }
                // Once the names match, the value strings alone decide the result, and
                // Objects.equals treats two nulls as equal.
                boolean equals = Objects.equals(this.value, selectInfo.value);
                int counter = stateCounter;
                int i10 = counter ^ 0x2b;
                int i11 = -(-((counter & 0x2b) << 1));
                int i12 = (i10 ^ i11) + ((i11 & i10) << 1);
                stateIndex = i12 % 128;
                int i13 = i12 % 2;
                return equals;
            }
        }
        // Reached for null or for an object of another class.
        int index1 = stateIndex;
        int i5 = ((index1 ^ 0x61 | index1 & 0x61) << 1) - (~index1 & 0x61 | index1 & ~0x61);
        stateCounter = i5 % 128;
        if (i5 % 2 != 0) {
            throw null;
        }
        return false;
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        int nextInt = 2 % 2;
        int i = stateCounter;
        int i2 = ((i | 7) << 1) - (i & ~7 | ~i & 7);
        stateIndex = i2 % 128;
        int i3 = i2 % 2;
        int i4 = i & 0x6d;
        int i5 = -(-(i ^ 0x6d | i4));
        int i6 = (i4 & i5) + (i5 | i4);
        stateIndex = i6 % 128;
        if (i6 % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        // Zero means only plain data is flattened, here just two strings.
        return 0;
    }

    /**
     * Reads name then value, the order writeToParcel writes them; changing either side alone would
     * swap the two fields on restore.
     */
    protected SelectInfo(Parcel source) {
        this.name = source.readString();
        this.value = source.readString();
    }

    // Reads the select-info array of a challenge message.
    static List<SelectInfo> parse(JsonObject selectInfoObjects) throws ThreeDS2ChallengeException {
        // Failures inside, including the checked ThreeDS2ChallengeException, surface unchanged
        // through sneakyThrow.
        return (List) invoke(new Object[]{selectInfoObjects}, -1779367552, 1779367552, (int) System.currentTimeMillis());
    }

    /**
     * The three int arguments are never read, so every call goes straight to parseList.
     */
    public static Object invoke(Object[] args, int i, int i1, int i2) {
        return parseList(args);
    }

    private static Object parseList(Object[] args) {
        try {
            JsonObject selectInfoObjects = (JsonObject) args[0];
            int nextInt = 2 % 2;
            // When the lookup fails, getOrThrow throws, so the method never returns a partial
            // list.
            JsonArray selectInfoArray = (JsonArray) JsonObjectExtensionsKt.getJsonArray(selectInfoObjects, messageField).getOrThrow();
            List<SelectInfo> list = new ArrayList<>();
            int i1 = stateCounter;
            int i2 = (i1 & 0xd) + (i1 | 0xd);
            stateIndex = i2 % 128;
            int i3 = i2 % 2;
            int position = 0;
            // An empty array yields an empty list, and elements are added in array order; one
            // malformed element aborts the whole parse.
            while (position < selectInfoArray.getSize()) {
                JsonElement element = selectInfoArray.get(position);
                list.add(new SelectInfo(element));
                // This reduces to position + 1: for position 0, ~(0 ^ 0x68) is -105, the shifted
                // term is 0, so the inner value is -105 + 1 + 106 = 2, and -2 - ~2 gives 1.
                position = -2 - ~((position & 0x68 | ~position & ~0x68) - ~((position & ~0x68) << 1) + 106);
                int i5 = stateCounter;
                int i6 = (i5 ^ 0xc) + ((i5 & 0xc) << 1) - 1;
                stateIndex = i6 % 128;
                int i7 = i6 % 2;
            }
            int i5 = (int) System.currentTimeMillis();
            int i6 = ~i5;
            int i7 = (i5 | i6) & ~i5;
            int i8 = i7 & 0x2bbf1e6b | 0x2bbf1e6b ^ i7;
            int i9 = 0x95cd251a & i8 | ~i8 & 0x6a32dae5;
            int i10 = i8 & 0x6a32dae5;
            int i11 = ~(i10 & i9 | i9 ^ i10) * -783;
            int i12 = (0x70e5b334 ^ i11 | 0x70e5b334 & i11) << 1;
            int i13 = -(i11 & 0x8f1a4ccb | 0x70e5b334 & ~i11);
            int i14 = i6 ^ 0x6a32dae5;
            int i15 = i6 & 0x6a32dae5;
            int i16 = ~(i14 & i15 | i14 ^ i15);
            int i17 = 0x2bbf1e6b & i16;
            int i18 = (i12 ^ i13) + ((i13 & i12) << 1) + ((i16 | 0x2bbf1e6b) & ~i17 | i17) * 783;
            int i19 = (int) System.currentTimeMillis();
            int i20 = ~i19;
            int i21 = 0x1ccc5030 & i20 | ~i20 & 0xe333afcf;
            int i22 = i20 & 0xe333afcf;
            int i23 = (~(i21 & i22 | i21 ^ i22) | 0x14c45000) * -160;
            int i24 = (0xc7a2d06a ^ i23) + ((i23 & 0xc7a2d06a) << 1);
            int i25 = (i19 | i20) & ~i19;
            int i26 = i25 & 0x15f4fe04 | 0x15f4fe04 ^ i25;
            int i27 = (i26 | ~i26) & ~i26;
            int i28 = 0xe333afcf & i27;
            int i29 = (i27 | 0xe333afcf) & ~i28;
            int i30 = -(-((i29 & i28 | i29 ^ i28) * 160));
            if (i18 <= ((i24 ^ i30 | i24 & i30) << 1) - (i30 & ~i24 | ~i30 & i24)) {
                int i31 = 42 / 0;
            }
            return list;
        } catch (Throwable thrown) {
            // The throwable, checked or not, propagates without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel dest, int flags) {
        int nextInt = 2 % 2;
        int i = stateCounter;
        int i3 = (i | 0x51) << 1;
        int i4 = -(~i & 0x51 | i & ~0x51);
        int i5 = ((i3 | i4) << 1) - (i4 ^ i3);
        stateIndex = i5 % 128;
        int i6 = i5 % 2;
        // Must mirror the Parcel constructor: name first, then value. flags is not consulted, and
        // Parcel.writeString accepts null, so a cleared instance writes two nulls.
        dest.writeString(this.name);
        dest.writeString(this.value);
        int i7 = stateCounter;
        int i8 = i7 & 0x17;
        int i9 = i7 ^ 0x17 | i8;
        int i10 = ((i8 | i9) << 1) - (i9 ^ i8);
        stateIndex = i10 % 128;
        if (i10 % 2 == 0) {
            throw null;
        }
    }

    static {
        CREATOR = new Parcelable.Creator() {
            private static int creatorIndex = 1;
            private static int creatorCounter;

            // The selector i6 always equals i + i1, with int wrapping. Checking each of the eight
            // bit combinations of the three arguments, the 958 and 959 terms cancel to a + b, so
            // i2 has no effect. For example, createFromParcel(Parcel) passes -1494604219 and
            // 1494604219, which sum to 0 and reach the default branch.
            public static Object dispatch(Object[] args, int i, int i1, int i2) {
                int i3 = ~i1;
                int i4 = ~i2;
                int i5 = ~i;
                int i6 = i * -958 + i1 * -958 + (~(i3 | i4) | ~(i5 | i2) | ~(i4 | i)) * 959 + ~(i1 | i) * -959
                        + (~(i | i2) | (~(i5 | i4) | ~(i3 | i2))) * 959;
                Object result;
                // A sum of 1 goes to newArray(args), 2 to allocateArray, 3 to the Parcel
                // constructor, and any other sum to createFromParcel(args).
                if (i6 != 1) {
                    if (i6 != 2) {
                        if (i6 != 3) {
                            result = createFromParcel(args);
                        } else {
                            Parcel parcel = (Parcel) args[0];
                            int nextInt = 2 % 2;
                            SelectInfo selectInfo = new SelectInfo(parcel);
                            int counter = creatorCounter;
                            int i8 = (counter ^ 0x1d) + ((counter & 0x1d) << 1);
                            creatorIndex = i8 % 128;
                            int i9 = i8 % 2;
                            result = selectInfo;
                        }
                    } else {
                        result = allocateArray(args);
                    }
                } else {
                    result = newArray(args);
                }
                return result;
            }

            // Expects args as {creator, parcel}. It drops the creator and re-dispatches with
            // -21381744 + 21381747 = 3, the branch that builds an instance from the Parcel.
            private static Object createFromParcel(Object[] args) {
                Parcelable.Creator creator = (Parcelable.Creator) args[0];
                Object[] parcelArgs = {(Parcel) args[1]};
                int nextInt = 2 % 2;
                int counter = creatorCounter;
                int i1 = counter & 0x79;
                int i2 = counter ^ 0x79 | i1;
                int i3 = (i1 & i2) + (i2 | i1);
                creatorIndex = i3 % 128;
                int i4 = i3 % 2;
                SelectInfo selectInfo = (SelectInfo) dispatch(parcelArgs, -21381744, 21381747, (int) System.currentTimeMillis());
                int index = creatorIndex;
                int i5 = index & 0x31;
                int i6 = i5 + (index ^ 0x31 | i5);
                creatorCounter = i6 % 128;
                if (i6 % 2 != 0) {
                    int i7 = 17 / 0;
                }
                return selectInfo;
            }

            // Expects args as {creator, Integer size}. It re-dispatches with 1137517395 +
            // -1137517393 = 2, which reaches allocateArray.
            private static Object newArray(Object[] args) {
                Parcelable.Creator creator = (Parcelable.Creator) args[0];
                Object[] sizeArgs = new Object[1];
                int size = ((Number) args[1]).intValue();
                int nextInt = 2 % 2;
                int counter = creatorCounter;
                int i1 = counter | 0xd;
                int i2 = (i1 << 1) - ~-(~(counter & 0xd) & i1) - 1;
                creatorIndex = i2 % 128;
                int i3 = i2 % 2;
                sizeArgs[0] = size;
                SelectInfo[] selectInfoArr = (SelectInfo[]) dispatch(sizeArgs, 1137517395, -1137517393, size);
                int i4 = creatorIndex + 87;
                creatorCounter = i4 % 128;
                if (i4 % 2 != 0) {
                    throw null;
                }
                return selectInfoArr;
            }

            private static Object allocateArray(Object[] args) {
                // new SelectInfo[size] creates an array of nulls, and a negative size makes it
                // throw NegativeArraySizeException.
                int size = ((Number) args[0]).intValue();
                int nextInt = 2 % 2;
                int i1 = creatorCounter + 23;
                creatorIndex = i1 % 128;
                int i2 = i1 % 2;
                SelectInfo[] selectInfoArr = new SelectInfo[size];
                if (i2 == 0) {
                    ((Object) null).hashCode();
                    throw null;
                }
                return selectInfoArr;
            }

            @Override
            public final Object createFromParcel(Parcel parcel) {
                return dispatch(new Object[]{this, parcel}, -1494604219, 1494604219, System.identityHashCode(this));
            }

            @Override
            public final Object[] newArray(int i) {
                // -1614663920 + 1614663921 = 1 selects the static newArray(args) path, which then
                // reaches allocateArray.
                return (Object[]) dispatch(new Object[]{this, Integer.valueOf(i)}, -1614663920, 1614663921, i);
            }

            // Uses the same selectors as the paths above but skips the creator argument: 2 here,
            // and 3 in newSelectInfo.
            private static SelectInfo[] newSelectInfoArray(int i) {
                return (SelectInfo[]) dispatch(new Object[]{Integer.valueOf(i)}, 1137517395, -1137517393, i);
            }

            private static SelectInfo newSelectInfo(Parcel parcel) {
                return (SelectInfo) dispatch(new Object[]{parcel}, -21381744, 21381747, (int) System.currentTimeMillis());
            }
        };
        // CREATOR's construction does not read this field, so assigning it afterwards has no
        // effect on CREATOR.
        messageField = MessageField.CHALLENGE_SELECT_INFO;
        int i = stateCounter + 27;
        stateIndex = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
    }

    /**
     * Returns the JSON string or Parcel string stored for this entry, or null after clear.
     */
    public final String getValue() {
        int nextInt = 2 % 2;
        int i = stateCounter;
        int i2 = (i ^ 0x15) + ((i & 0x15) << 1);
        stateIndex = i2 % 128;
        String str;
        if (i2 % 2 == 0) {
            str = this.value;
            int i3 = 33 / 0;
        } else {
            str = this.value;
        }
        int i3 = i & 0x5b;
        int i4 = i ^ 0x5b | i3;
        int i5 = (i3 ^ i4) + ((i4 & i3) << 1);
        stateIndex = i5 % 128;
        int i6 = i5 % 2;
        return str;
    }

    /**
     * Returns the entry's key, or null after clear.
     */
    public final String getName() {
        int nextInt = 2 % 2;
        int i = stateIndex;
        int i1 = (i ^ 0xb) + ((i & 0xb) << 1);
        int i2 = i1 % 128;
        stateCounter = i2;
        int i3 = i1 % 2;
        String str = this.name;
        int i4 = i2 & 0x69;
        int i5 = i4 - ~-(-(i2 ^ 0x69 | i4)) - 1;
        stateIndex = i5 % 128;
        int i6 = i5 % 2;
        return str;
    }

    /**
     * Drops both strings in place. The object stays usable, and a returning hashCode then yields 0
     * under the reduced formula.
     */
    public final void clear() {
        int nextInt = 2 % 2;
        int i = stateCounter;
        int i2 = i & 0x71;
        int i3 = i | 0x71;
        int i4 = (i2 ^ i3) + ((i3 & i2) << 1);
        int i5 = i4 % 128;
        stateIndex = i5;
        int i6 = i4 % 2;
        this.name = null;
        this.value = null;
        int i7 = i5 & 0x11;
        int i8 = ((i5 ^ 0x11 | i7) << 1) - ~-((i5 | 0x11) & ~i7) - 1;
        stateCounter = i8 % 128;
        if (i8 % 2 != 0) {
            throw null;
        }
    }

    // Each entry is a single-key object: the key is the name, its string the value.
    private SelectInfo(JsonElement jsonElement) throws ThreeDS2ChallengeException {
        // An element that is not an object fails through getOrThrow.
        JsonObject asJsonObject = (JsonObject) JsonObjectExtensionsKt.asJsonObject(jsonElement, messageField).getOrThrow();
        // The assignment inside the argument sets name to the first key before the value lookup.
        // An object with no keys makes iterator().next() throw NoSuchElementException, any further
        // keys are ignored, and a failed string lookup throws through getOrThrow.
        this.value = (String) JsonObjectExtensionsKt.getString(asJsonObject,
                this.name = asJsonObject.getKeys().iterator().next()).getOrThrow();
    }

    @Override // java.lang.Object
    public final int hashCode() {
        int nextInt = 2 % 2;
        int i1 = stateCounter;
        int i2 = (i1 & 0x2b) + (i1 | 0x2b);
        int i3 = i2 % 128;
        stateIndex = i3;
        if (i2 % 2 == 0) {
            throw null;
        }
        String str = this.name;
        int valueHash = 0;
        int nameHash;
        // A null name or value contributes 0, in line with the null handling of Objects.equals in
        // equals.
        if (str != null) {
            i3 += 86;
            int i5 = -2 - ~i3;
            stateCounter = i5 % 128;
            if (i5 % 2 != 0) {
                str.hashCode();
                ((Object) null).hashCode();
                throw null;
            }
            nameHash = str.hashCode();
            int i6 = stateCounter + 120;
            int i7 = ~i6 + (i6 << 1);
            stateIndex = i7 % 128;
            int i8 = i7 % 2;
        } else {
            System.identityHashCode(this);
            System.identityHashCode(this);
            nameHash = 0;
        }
        int i5 = nameHash * 31;
        String str2 = this.value;
        if (str2 != null) {
            int i6 = stateIndex + 55;
            stateCounter = i6 % 128;
            int i7 = i6 % 2;
            valueHash = str2.hashCode();
            int i8 = stateCounter;
            int i9 = i8 & 0xd;
            int i10 = (i8 ^ 0xd | i9) << 1;
            int i11 = -((i8 | 0xd) & ~i9);
            int i12 = (i10 & i11) + (i11 | i10);
            stateIndex = i12 % 128;
            int i13 = i12 % 2;
        } else {
            int index = stateIndex;
            int i6 = (index ^ 0x43) + ((index & 0x43) << 1);
            stateCounter = i6 % 128;
            int i7 = i6 % 2;
        }
        // Checked bit by bit, the block below reduces to i5 + valueHash, that is 31 * nameHash +
        // valueHash, and identityHashCode cancels out, so equal name/value pairs hash alike. For
        // example, name "a" (hash 97) with a null value gives 31 * 97 = 3007.
        int identityHashCode = System.identityHashCode(this);
        int i6 = valueHash * -375 + nameHash * -11625;
        int i7 = ~valueHash;
        int i8 = ~i5;
        int i9 = ~(i7 & i8 | (~i8 & i7 | ~i7 & i8));
        int i10 = identityHashCode & i9;
        int i11 = (i9 | identityHashCode) & ~i10;
        int i12 = i11 & i10 | i11 ^ i10;
        int i13 = valueHash ^ i5;
        int i14 = valueHash & i5;
        int i15 = ~(i13 & i14 | i13 ^ i14);
        int i16 = ~i15 & i12 | ~i12 & i15;
        int i17 = i12 & i15;
        int i18 = (i17 & i16 | i16 ^ i17) * 376;
        int i19 = (i6 ^ i18) + ((i18 & i6) << 1);
        int i20 = ~(~identityHashCode & (~identityHashCode | identityHashCode) | valueHash);
        int i21 = ~i14 & (valueHash | i5);
        int i22 = ~(i21 & i14 | i21 ^ i14);
        int i23 = ~i22 & i20 | ~i20 & i22;
        int i24 = i20 & i22;
        int i25 = -(-((i24 & i23 | i23 ^ i24) * -376));
        int i26 = i19 & i25;
        int i27 = -(-(i25 ^ i19 | i26));
        int i28 = ~valueHash;
        int i29 = i28 & identityHashCode;
        int i30 = (i28 | identityHashCode) & ~i29 | i29;
        int i31 = (i30 | ~i30) & ~i30;
        int i32 = stateCounter;
        int i33 = i32 ^ 0x2b;
        int i34 = ((i32 & 0x2b | i33) << 1) - ~-i33 - 1;
        stateIndex = i34 % 128;
        int i35 = i34 % 2;
        return (i26 ^ i27) + ((i27 & i26) << 1) + (i31 & i5 | i5 ^ i31) * 376;
    }

    /**
     * The cast to T is erased at runtime, so this rethrows the given throwable as is while callers
     * declare no checked exception. It never returns normally, and the return type only lets
     * callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
