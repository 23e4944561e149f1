/*
 * Models a text-entry native challenge that takes all of its data handling from
 * NativeChallengeWithInput and can be built from a JSON object or rebuilt from a Parcel. Both
 * Parcelable entry points of CREATOR go through one static dispatch method. That method adds its
 * two selector arguments and picks a branch: a sum of 2 or 3 re-dispatches, and a sum of 0 or 1
 * reaches the code that builds a single instance or allocates an array. Each branch rewrites the
 * shared static counters stepCount and stepState.
 */
package com.adyen.threeds2.internal.api.challenge.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException;

import kotlinx.serialization.json.JsonObject;

public final class TextChallenge extends NativeChallengeWithInput implements Parcelable {
    /**
     * Seed read once by the static initializer to compute initState.
     */
    private static int initCounter = 1;
    /**
     * For example, createFromParcel sends selectors summing to 2, which re-dispatches with a sum
     * of 0 and lands in createChallenge. newArray sends a sum of 3, which goes through
     * newArrayFromCreator and then a sum of 1 to createArray.
     */
    public static final Parcelable.Creator<TextChallenge> CREATOR = new Parcelable.Creator() {
        private static int stepCount;
        private static int stepState = 1;

        /**
         * Selects the creator operation by the sum of the two selector values.
         */
        public static Object dispatch(Object[] args, int selectorA, int selectorB, int salt) {
            int notSalt = ~salt;
            // The weighted bitwise terms cancel out, so salt has no effect on the result. For
            // example, -2062466694 and 2062466696 give 2.
            int selector = selectorA * -949 + selectorB * -949
                    + (~(~selectorB | notSalt) | ~(~selectorA | salt)) * 1900
                    + (~(notSalt | selectorA) | ~(selectorB | salt)) * -950
                    + (~(selectorA | salt) | ~(selectorB | notSalt)) * 950;
            Object result;
            if (selector != 1) {
                if (selector != 2) {
                    // A selector of 3 goes to newArrayFromCreator, and 0 or any value other than
                    // 1, 2 or 3 builds a single instance.
                    result = selector != 3 ? createChallenge(args) : newArrayFromCreator(args);
                } else {
                    Parcelable.Creator creator = (Parcelable.Creator) args[0];
                    Object[] parcelArgs = {(Parcel) args[1]};
                    int zero = 2 % 2;
                    int state = stepState;
                    // This reduces to state + 83, so a stepState of 1 gives 84.
                    int mixed = (state ^ 0x54) + ((state & 0x54) << 1) - 1;
                    stepCount = mixed % 128;
                    int parity = mixed % 2;
                    // Only the parcel is forwarded, with selectors summing to 0, so the instance
                    // is built in createChallenge.
                    result = (TextChallenge) dispatch(parcelArgs, -1571495888, 1571495888,
                            (int) System.currentTimeMillis());
                    int count = stepCount;
                    // This reduces to count + 77.
                    int next = -2 - ~((count ^ 0x4e) + ((count & 0x4e) << 1));
                    stepState = next % 128;
                    int nextParity = next % 2;
                }
            } else {
                result = createArray(args);
            }
            return result;
        }

        private static Object newArrayFromCreator(Object[] args) {
            Parcelable.Creator creator = (Parcelable.Creator) args[0];
            int size = ((Number) args[1]).intValue();
            int zero = 2 % 2;
            int count = stepCount;
            int sum = (count ^ 0x18) + ((count & 0x18) << 1);
            // mixed works out to count + 23, and its parity picks the branch.
            int mixed = ~sum + (sum << 1);
            stepState = mixed % 128;
            TextChallenge[] challenges;
            if (mixed % 2 == 0) {
                // The selectors sum to 1, which routes the requested size to createArray.
                challenges = (TextChallenge[]) dispatch(new Object[]{Integer.valueOf(size)}, 54918671, -54918670,
                        size);
                int trap = 80 / 0;
            } else {
                challenges = (TextChallenge[]) dispatch(new Object[]{Integer.valueOf(size)}, 54918671, -54918670,
                        size);
            }
            return challenges;
        }

        private static Object createChallenge(Object[] args) {
            Parcel parcel = (Parcel) args[0];
            int zero = 2 % 2;
            // Uses the protected Parcel constructor, which hands the parcel to the superclass.
            TextChallenge challenge = new TextChallenge(parcel);
            int count = stepCount;
            int masked = count & 7;
            int combined = -(-(count ^ 7 | masked));
            // masked plus combined equals count + 7.
            int mixed = (masked & combined) + (combined | masked);
            stepState = mixed % 128;
            if (mixed % 2 == 0) {
                int trap = 36 / 0;
            }
            return challenge;
        }

        private static Object createArray(Object[] args) {
            int size = ((Number) args[0]).intValue();
            int zero = 2 % 2;
            int sum = stepCount + 39;
            int state = sum % 128;
            stepState = state;
            int parity = sum % 2;
            // A negative size makes this allocation throw NegativeArraySizeException.
            TextChallenge[] challenges = new TextChallenge[size];
            int combined = ((state | 0x1c) << 1) - (state ^ 0x1c);
            // combined is state + 28, so mixed is state + 27.
            int mixed = ~combined + (combined << 1);
            stepCount = mixed % 128;
            if (mixed % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return challenges;
        }

        @Override
        public final Object createFromParcel(Parcel parcel) {
            Object result;
            // Forwards the creator and the parcel with selectors summing to 2.
            Object created = result = dispatch(new Object[]{this, parcel}, -2062466694, 2062466696,
                    System.identityHashCode(this));
            Object copy = result;
            return created;
        }

        @Override
        public final Object[] newArray(int size) {
            // The selectors sum to 3, so the size is forwarded through newArrayFromCreator.
            return (Object[]) dispatch(new Object[]{this, Integer.valueOf(size)}, -1068491824, 1068491827, size);
        }

        private static TextChallenge[] newChallengeArray(int size) {
            // Goes straight to createArray, because the selectors sum to 1.
            return (TextChallenge[]) dispatch(new Object[]{Integer.valueOf(size)}, 54918671, -54918670, size);
        }

        private static TextChallenge readChallenge(Parcel parcel) {
            // Goes straight to createChallenge, because the selectors sum to 0 whatever the
            // time-based salt is.
            return (TextChallenge) dispatch(new Object[]{parcel}, -1571495888, 1571495888,
                    (int) System.currentTimeMillis());
        }
    };
    private static int initState;

    static {
        int seed = initCounter;
        int masked = seed & 0x67;
        int xored = (seed | 0x67) & ~masked;
        int doubled = -(-(masked << 1));
        // mixed is seed + 0x67, so an initCounter of 1 gives 104, and initState becomes 104.
        int mixed = (xored ^ doubled) + ((xored & doubled) << 1);
        initState = mixed % 128;
        if (mixed % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * {@link JsonObject} that will be parsed into an instance of {@link TextChallenge}.
     *
     * @param jsonObject the jsonObject to be parsed into an instance of {@link TextChallenge}
     * @throws ThreeDS2ChallengeException if the challenge cannot be created from the object
     */
    TextChallenge(JsonObject jsonObject) throws ThreeDS2ChallengeException {
        // All JSON parsing happens in the superclass, and its ThreeDS2ChallengeException
        // propagates unchanged.
        super(jsonObject);
    }

    /**
     * Recreates {@link TextChallenge} from its {@link Parcel} representation.
     */
    protected TextChallenge(Parcel parcel) {
        super(parcel);
    }
}
