/*
 * Holds one challenge field as a name and a typed value and writes it as a one-entry JSON object,
 * but only when the subclass's isValid accepts the value. Otherwise serialize returns an empty
 * object. clear sets both fields to null, after which getName and getValue return null. The bit
 * expressions in each method only add constants to the static flowState and flowCounter and keep
 * them mod 128, and they do not change what is returned.
 */
package com.adyen.threeds2.internal.api.challenge.input;

import com.adyen.threeds2.internal.api.json.JsonSerializable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ChallengeInput<T> implements JsonSerializable {
    private static int flowCounter;
    private static int flowState = 1;
    private String name;
    private T value;

    public ChallengeInput(String name, T value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public JSONObject serialize() throws JSONException {
        int unused = 2 % 2;
        JSONObject jsonObject = new JSONObject();
        // A value that isValid rejects leaves the object empty instead of writing the entry.
        if (isValid(getValue())) {
            int counter = flowCounter;
            // Together these lines compute counter + 0x17, because (c|k)*2 - (c^k) equals c + k. A
            // counter of 5 gives step 28.
            int doubled = (counter ^ 0x17 | counter & 0x17) << 1;
            int negated = -(~counter & 0x17 | counter & ~0x17);
            int step = ((doubled | negated) << 1) - (negated ^ doubled);
            flowState = step % 128;
            int parity = step % 2;
            jsonObject.put(getName(), getValue());
            int counterAfter = flowCounter;
            int carry = counterAfter & 0x25;
            // The cleared union plus the doubled carry equals counterAfter + 0x25, which is an
            // addition written with bit operations.
            int stepAfter = ((counterAfter | 0x25) & ~carry) + (carry << 1);
            flowState = stepAfter % 128;
            int parityAfter = stepAfter % 2;
        }
        int state = flowState;
        int common = state & 0x6b;
        int union = -(-(state | 0x6b));
        // common + union equals state + 0x6b, so a state of 10 gives 117.
        int finalStep = (common ^ union) + ((union & common) << 1);
        flowCounter = finalStep % 128;
        if (finalStep % 2 != 0) {
            int failure = 74 / 0;
        }
        return jsonObject;
    }

    public void clear() {
        int unused = 2 % 2;
        int counter = flowCounter;
        int flipped = counter & ~0x77 | ~counter & 0x77;
        int carry = -(-((counter & 0x77) << 1));
        // step is counter + 0x77, built from the XOR and the doubled AND.
        int step = ((flipped | carry) << 1) - (carry ^ flipped);
        flowState = step % 128;
        if (step % 2 == 0) {
            name = null;
            value = null;
            throw null;
        }
        name = null;
        value = null;
    }

    protected String getName() {
        int unused = 2 % 2;
        int state = flowState;
        int union = state | 0x23;
        int doubled = union << 1;
        int negated = -(union & ~(state & 0x23));
        // step works out to state + 0x23, the same disguised addition as in serialize.
        int step = ((doubled | negated) << 1) - (negated ^ doubled);
        flowCounter = step % 128;
        int parity = step % 2;
        String result = this.name;
        int common = state & 0x33;
        int unionAfter = -(-(state | 0x33));
        int stepAfter = (common ^ unionAfter) + ((unionAfter & common) << 1);
        flowCounter = stepAfter % 128;
        int parityAfter = stepAfter % 2;
        return result;
    }

    protected T getValue() {
        int unused = 2 % 2;
        int step = flowCounter + 91;
        int state = step % 128;
        flowState = state;
        int parity = step % 2;
        T result = value;
        // (s ^ 0x15) - ~x - 1 equals (s ^ 0x15) + x, where x is the doubled AND, so stepAfter is
        // state + 0x15.
        int stepAfter = (state & ~0x15 | ~state & 0x15) - ~((state & 0x15) << 1) - 1;
        flowCounter = stepAfter % 128;
        int parityAfter = stepAfter % 2;
        return result;
    }

    /**
     * Subclasses decide whether getValue may be serialized, and a false result drops the entry.
     */
    abstract boolean isValid(T value);
}
