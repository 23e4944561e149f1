/*
 * Acts as the LayoutInflater Factory2 for a window: it creates each view named in a layout itself
 * and hands every view it creates, with its attributes, to UiCustomizationHandler. A name is
 * resolved either as given or by trying four decoded prefixes in order, and a null result lets the
 * inflater fall back to its own creation. Every literal string comes from decodeString, which
 * needs cipherKey set by initKey first. The seed and state fields are parity counters shared by
 * the static block and both onCreateView methods.
 */
package com.adyen.threeds2.internal.ui;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;

import atd.cipher.CipherState;

import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.HapticFeedbackEnabled;
import com.adyen.threeds2.internal.deviceinfo.parameter.webview.WebViewUserAgent;

public final class ViewFactory implements LayoutInflater.Factory2 {
    private static int decodeState;
    private static int decodeSeed = 1;
    /**
     * Set by initKey and mixed into every character decodeString produces, so it must be assigned
     * before the first decode.
     */
    private static long cipherKey;
    private static int seed;
    /**
     * Four decoded prefixes, tried in array order for names that lack the marker string.
     */
    private static final String[] prefixes;
    private static int state;
    private final Window window;
    /**
     * Receives the window at construction and each created view afterwards.
     */
    private final UiCustomizationHandler customizationHandler;

    static {
        state = 1;
        // Must run first, because decodeString reads cipherKey, which stays zero until initKey
        // assigns it.
        initKey();
        // Each key is a constant offset by the result of a library call on fixed arguments, and
        // decodeString writes its result into the one-slot out array.
        int firstKey = TextUtils.indexOf("", "", 0) + 46747;
        String[] names = new String[4];
        Object[] firstOut = new Object[1];
        decodeString("", firstKey, firstOut);
        // intern makes each prefix the canonical String instance for its content.
        names[0] = ((String) firstOut[0]).intern();
        int secondKey = 57413 - View.resolveSizeAndState(0, 0, 0);
        Object[] secondOut = new Object[1];
        decodeString("", secondKey, secondOut);
        names[1] = ((String) secondOut[0]).intern();
        int thirdKey = 63689 - Gravity.getAbsoluteGravity(0, 0);
        Object[] thirdOut = new Object[1];
        decodeString("", thirdKey, thirdOut);
        names[2] = ((String) thirdOut[0]).intern();
        int fourthKey = View.MeasureSpec.getMode(0) + 16979;
        Object[] fourthOut = new Object[1];
        decodeString("", fourthKey, fourthOut);
        names[3] = ((String) fourthOut[0]).intern();
        prefixes = names;
        // seed is still 0 here, so next is 33, state ends odd and the even-only branch is skipped.
        int next = seed + 33;
        state = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    public ViewFactory(Window window, UiCustomizationHandler uiCustomizationHandler) {
        this.window = window;
        this.customizationHandler = uiCustomizationHandler;
        Object[] args = {uiCustomizationHandler, window};
        // Passes the handler and window together under a fixed tag pair, once per factory and
        // before any view can be created through it.
        UiCustomizationHandler.invoke(args, 644516741, -644516727, System.identityHashCode(uiCustomizationHandler));
    }

    @Override
    public final View onCreateView(String str, Context context, AttributeSet attributeSet) {
        int unused = 2 % 2;
        // Every update adds an odd constant, so seed stays even and state stays odd across this
        // class; next here is therefore odd and even stays false.
        int next = seed + 35;
        state = next % 128;
        boolean even = false;
        if (next % 2 == 0) {
            even = true;
        }
        // Delegates with no parent view, so both Factory overloads share one creation path.
        View onCreateView = onCreateView(null, str, context, attributeSet);
        if (even) {
            int crash = 1 / 0;
        }
        int after = seed + 119;
        state = after % 128;
        if (after % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return onCreateView;
    }

    @Override
    public final View onCreateView(View view, String str, Context context, AttributeSet attributeSet) {
        int unused = 2 % 2;
        // Views are created through the window's inflater rather than one derived from the context
        // argument.
        LayoutInflater layoutInflater = this.window.getLayoutInflater();
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        // The key is a constant shifted by the sign of the packed group position, giving 64552,
        // 64553 or 64554.
        int markerKey = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 64553;
        Object[] markerOut = new Object[1];
        decodeString("", markerKey, markerOut);
        // Names containing the decoded marker are created as given; all others go through the
        // prefix loop.
        boolean needsPrefix = !str.contains(((String) markerOut[0]).intern());
        View view2 = null;
        if (!needsPrefix) {
            int next = state + 61;
            seed = next % 128;
            int parity = next % 2;
            try {
                // A null prefix makes the inflater load str exactly as written.
                view2 = layoutInflater.createView(str, null, attributeSet);
                if (parity != 0) {
                    throw null;
                }
            } catch (ClassNotFoundException e) {
                // A missing class is rethrown as an unchecked exception, with the name placed
                // between two decoded strings and the original exception kept as the cause.
                StringBuilder sb = new StringBuilder();
                long elapsedRealtime = SystemClock.elapsedRealtime();
                int prefixKey = 26702 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                Object[] prefixOut = new Object[1];
                decodeString("", prefixKey, prefixOut);
                StringBuilder withName = sb.append(((String) prefixOut[0]).intern()).append(str);
                int suffixKey = 54869 - TextUtils.getCapsMode("", 0, 0);
                Object[] suffixOut = new Object[1];
                decodeString("", suffixKey, suffixOut);
                String message = withName.append(((String) suffixOut[0]).intern()).toString();
                throw new RuntimeException(message, e);
            } catch (InflateException ignored) {
                // A failed inflation leaves the view null.
            }
        } else {
            String[] strArr = prefixes;
            int length = strArr.length;
            // The first prefix that yields a view wins; a lookup or inflation failure for one
            // prefix is swallowed so that the next one can be tried.
            for (int index = 0; index < length; index++) {
                String prefix = strArr[index];
                try {
                    view2 = layoutInflater.createView(str, prefix, attributeSet);
                } catch (ClassNotFoundException | InflateException ignored) {
                }
                if (!(view2 == null)) {
                    int next = state + 95;
                    seed = next % 128;
                    int parity = next % 2;
                    break;
                }
            }
        }
        // Only a created view reaches the customization handler; when nothing matched, null is
        // returned and the inflater falls back to its default creation.
        if (view2 != null) {
            int next = state + 101;
            seed = next % 128;
            int parity = next % 2;
            // The handler, view and attribute set are passed under a second fixed tag pair.
            Object[] args = {this.customizationHandler, view2, attributeSet};
            UiCustomizationHandler.invoke(args, -53394700, 53394701, System.identityHashCode(this.customizationHandler));
        }
        return view2;
    }

    static void initKey() {
        // Fixed key read by the first pass of decodeString.
        cipherKey = 4832151887561205115L;
    }

    // Decodes an obfuscated string with the given key and stores the result in out[0].
    private static void decodeString(String encoded, int key, Object[] out) {
        Object source = encoded;
        int unused = 2 % 2;
        // decodeSeed is only ever set to step % 128 with step odd, so it stays odd; adding 109 or
        // 63 then makes decodeState even, and step stays odd.
        int current = decodeSeed;
        int next = current + 109;
        decodeState = next % 128;
        int parity = next % 2;
        if (encoded != null) {
            current += 63;
            decodeState = current % 128;
            int nonNullParity = current % 2;
            source = encoded.toCharArray();
        }
        char[] chars = (char[]) source;
        CipherState cipherState = new CipherState();
        // The key goes into the shared cipher state that mix reads for every character.
        cipherState.key = key;
        int length = chars.length;
        long[] mixed = new long[length];
        cipherState.index = 0;
        // First pass: each character is mixed into a long, and the loop ends only once advance has
        // moved cipherState.index past the last character.
        while (cipherState.index < chars.length) {
            int step = decodeState + 39;
            decodeSeed = step % 128;
            // Because step is always odd, the XOR form in the else branch is the one that runs;
            // for example, from decodeSeed 1, decodeState becomes 64 and step becomes 103.
            if (step % 2 == 0) {
                mixed[cipherState.index] = HapticFeedbackEnabled.Companion.mix(chars[cipherState.index], cipherState, cipherState)
                        + (cipherKey - -3134979179712583048L);
            } else {
                int index = cipherState.index;
                long value = HapticFeedbackEnabled.Companion.mix(chars[cipherState.index], cipherState, cipherState);
                mixed[index] = 0xd47e510bbefc6a78L ^ cipherKey ^ value;
            }
            WebViewUserAgent.Companion.advance(cipherState, cipherState);
        }
        // The second pass keeps the low 16 bits of each mixed long as an output character; index
        // is reset first so that advance walks the same range again.
        char[] decoded = new char[length];
        cipherState.index = 0;
        while (cipherState.index < chars.length) {
            decoded[cipherState.index] = (char) mixed[cipherState.index];
            WebViewUserAgent.Companion.advance(cipherState, cipherState);
        }
        // The result goes into out[0] because the method returns nothing.
        out[0] = new String(decoded);
    }
}
