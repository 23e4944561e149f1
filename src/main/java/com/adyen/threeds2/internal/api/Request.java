/*
 * An immutable HTTP request and its builder: a Builder collects URL, method, headers and body,
 * checks them, and build() hands its fields to the Request constructor. The request bytes are
 * copied on the way into the builder and again each time getBody is called, so neither the
 * caller's array nor the stored one can be changed from outside. The headers map is not copied at
 * any step and stays shared with whoever passed it in. Each accessor and builder call also
 * rewrites static int counters with modulo-128 arithmetic; these are shared across all instances
 * and are never stored in a request's fields.
 */
package com.adyen.threeds2.internal.api;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import atd.cipher.CipherState;

import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.DtmfToneWhenDialing;
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.NetworkId;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every field is final and assigned once from a Builder, and no method reassigns them after
 * construction.
 */
public final class Request {
    /**
     * Static counters shared by every Request and rewritten on each accessor call; none of the
     * stored fields is derived from them.
     */
    private static int callCounter;
    private static int stateFlag = 1;
    private final String url;
    private final HttpMethod method;
    /**
     * Kept by reference from Builder.headers with no copy, so later edits to the caller's map show
     * through here; it is null if the builder was given null.
     */
    private final Map<String, List<String>> headers;
    /**
     * Already a private copy taken in Builder.method(HttpMethod, byte[]); getBody copies it again
     * before handing it out.
     */
    private final byte[] body;

    /**
     * Package-private, so requests come only from Builder.build(); it reads the builder's fields
     * as they are at that moment.
     */
    Request(Builder builder) {
        url = builder.url;
        method = builder.method;
        headers = builder.headers;
        body = builder.body;
    }

    public final String getUrl() {
        int i = 2 % 2;
        int counter = callCounter;
        // i1 is counter XOR 0x3d and i2 is the shared bits doubled, so i3 = i1 + i2 = counter +
        // 61; for example, a counter of 0 gives 61.
        int i1 = counter & ~0x3d | ~counter & 0x3d;
        int i2 = -(-((counter & 0x3d) << 1));
        int i3 = ((i1 | i2) << 1) - (i2 ^ i1);
        stateFlag = i3 % 128;
        if (i3 % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return url;
    }

    public final HttpMethod getMethod() {
        int i = 2 % 2;
        int state = stateFlag;
        int i1 = state + 47;
        callCounter = i1 % 128;
        int i2 = i1 % 2;
        HttpMethod httpMethod = method;
        // (state | 0xb) doubled minus (state XOR 0xb) equals state + 11; for example, a state of 1
        // gives 12.
        int i3 = ((state ^ 0xb | state & 0xb) << 1)
                - (~state & 0xb | state & ~0xb);
        callCounter = i3 % 128;
        if (i3 % 2 != 0) {
            throw null;
        }
        return httpMethod;
    }

    public final Map<String, List<String>> getHeaders() {
        int i = 2 % 2;
        int state = stateFlag;
        // i1 is (state | 0x55) doubled and i2 is minus (state XOR 0x55), so i3 = state + 85; for
        // example, a state of 1 gives 86.
        int i1 = (state | 0x55) << 1;
        int i2 = -(~state & 0x55 | state & ~0x55);
        int i3 = ((i1 | i2) << 1) - (i2 ^ i1);
        int i4 = i3 % 128;
        callCounter = i4;
        int i5 = i3 % 2;
        Map<String, List<String>> map = headers;
        // XOR plus doubled AND is plain addition, so this is i4 + 121.
        int i6 = (i4 ^ 0x79) + ((i4 & 0x79) << 1);
        stateFlag = i6 % 128;
        if (i6 % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return map;
    }

    public final byte[] getBody() {
        int i = 2 % 2;
        int state = stateFlag;
        // This is state + 19, written as XOR plus doubled AND.
        int i1 = (state ^ 0x13) + ((state & 0x13) << 1);
        int i2 = i1 % 128;
        callCounter = i2;
        int i3 = i1 % 2;
        byte[] bArr = body;
        if (bArr != null) {
            int i4 = state ^ 0x11;
            int i5 = -(-((state & 0x11) << 1));
            int i6 = ((i4 | i5) << 1) - (i5 ^ i4);
            callCounter = i6 % 128;
            int i7 = i6 % 2;
            // A fresh copy is returned on each call, so a caller writing into the result cannot
            // alter the bytes held by this request.
            byte[] copyOf = Arrays.copyOf(bArr, bArr.length);
            int state1 = stateFlag;
            // i8 is state AND 0x41 and i9 is state OR 0x41; their AND plus their OR equals i8 + i9
            // = state + 65.
            int i8 = state1 & 0x41;
            int i9 = -(-(state1 | 0x41));
            int i10 = (i8 & i9) + (i9 | i8);
            callCounter = i10 % 128;
            if (i10 % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return copyOf;
        }
        // i4 is (i2 | 0x17) doubled and i5 is minus (i2 XOR 0x17), so i6 = i2 + 23; for example,
        // an i2 of 5 gives 28.
        int i4 = (i2 | 0x17) << 1;
        int i5 = -(i2 & ~0x17 | ~i2 & 0x17);
        int i6 = (i4 ^ i5) + ((i4 & i5) << 1);
        stateFlag = i6 % 128;
        int i7 = i6 % 2;
        // A request built with no body, such as after get(), yields null rather than an empty
        // array.
        return null;
    }

    /**
     * A mutable collector with defaults of GET, an empty HashMap for headers, and null URL and
     * body; build() only requires that a URL has been set.
     */
    public static final class Builder {
        /** Table step of a string decoder: passes the byte it is given through unchanged. */
        public static byte transform(byte value) {
            return value;
        }

        /** Table step of a string decoder: passes the byte it is given through unchanged. */
        public static byte transformByte(byte value) {
            return value;
        }

        /** Table step of a string decoder: passes the byte it is given through unchanged. */
        public static byte mapTableByte(byte value) {
            return value;
        }

        /** Table step of a string decoder: passes the byte it is given through unchanged. */
        public static byte decodeByte(byte value) {
            return value;
        }

        private static int decodeCounter;
        private static int decodeState = 1;
        private static int builderCounter;
        private static int builderState;
        /**
         * Set once during class initialisation; decode XORs it with a fixed constant before
         * passing it to CipherState.transform, and also passes it unchanged to decodeChar.
         */
        private static long decodeKey;
        String url;
        HttpMethod method = HttpMethod.GET;
        Map<String, List<String>> headers = new HashMap<>();
        byte[] body;

        static {
            System.loadLibrary("");
            builderCounter = 0;
            builderState = 1;
            decodeKey = 3091044742814120574L;
        }

        // Decodes an obfuscated string literal and stores the result in out[0].
        private static void decode(String encoded, int seed, Object[] out) {
            int i = 2 % 2;
            int i1 = decodeCounter + 115;
            decodeState = i1 % 128;
            int i2 = i1 % 2;
            // A null input is not rejected here; it is passed on to transform as a null array.
            char[] chars = encoded != null ? encoded.toCharArray() : null;
            CipherState state = new CipherState();
            char[] decoded = CipherState.transform(decodeKey ^ 0xd2475cee066f1363L, chars, seed);
            state.position = 4;
            // The first four chars of the transformed array act as a repeating key: each char from
            // index 4 on is XORed with decoded[position % 4] and then mapped with its offset from
            // index 4. The loop depends on advance to move position forward.
            while (state.position < decoded.length) {
                state.offset = state.position - 4;
                decoded[state.position] = NetworkId.Companion.decodeChar(decoded[state.position]
                        ^ decoded[state.position % 4], state.offset, decodeKey);
                DtmfToneWhenDialing.Companion.advance(state, state);
            }
            // The four key chars are dropped, so a 10-char decoded array yields a 6-char string.
            String result = new String(decoded, 4, decoded.length - 4);
            int i3 = decodeState + 17;
            decodeCounter = i3 % 128;
            int i4 = i3 % 2;
            // The result is handed back through the one-element array because the method returns
            // nothing.
            out[0] = result;
        }

        public final Builder url(String url) {
            int i = 2 % 2;
            int i1 = builderCounter + 111;
            builderState = i1 % 128;
            int i2 = i1 % 2;
            // Both a null and an empty URL end in a NullPointerException with a decoded message;
            // any other string is stored exactly as given.
            if (url != null) {
                if (!url.isEmpty()) {
                    this.url = url;
                    int i3 = builderState + 17;
                    builderCounter = i3 % 128;
                    if (i3 % 2 != 0) {
                        int i4 = 99 / 0;
                    }
                    return this;
                }
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                int i3 = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 1;
                Object[] objArr = new Object[1];
                decode("", i3, objArr);
                throw new NullPointerException(((String) objArr[0]).intern());
            }
            int i3 = -TextUtils.indexOf("", '0');
            Object[] objArr = new Object[1];
            decode("", i3, objArr);
            throw new NullPointerException(((String) objArr[0]).intern());
        }

        public final Builder method(HttpMethod method) {
            int i = 2 % 2;
            int i1 = builderState + 27;
            int i2 = i1 % 128;
            builderCounter = i2;
            int i3 = i1 % 2;
            // This overload changes only the method and leaves any body set earlier in place; use
            // method(HttpMethod, byte[]) to replace both.
            if (method != null) {
                this.method = method;
                i2 += 19;
                builderState = i2 % 128;
                int i4 = i2 % 2;
                return this;
            }
            long uptimeMillis = SystemClock.uptimeMillis();
            int i4 = uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1;
            Object[] objArr = new Object[1];
            decode("", i4, objArr);
            throw new NullPointerException(((String) objArr[0]).intern());
        }

        public final Builder headers(Map<String, List<String>> map) {
            int i = 2 % 2;
            int i1 = builderState + 15;
            int i2 = builderCounter = i1 % 128;
            int i3 = i1 % 2;
            // The map replaces the current headers rather than merging into them; it is stored
            // without a copy and null is accepted.
            this.headers = map;
            int i4 = i2 + 13;
            builderState = i4 % 128;
            if (i4 % 2 == 0) {
                throw null;
            }
            return this;
        }

        public final Builder get() {
            int i = 2 % 2;
            int i1 = builderState + 107;
            builderCounter = i1 % 128;
            int i2 = i1 % 2;
            // Routing through the two-argument overload also clears any body set earlier, because
            // a null body is written back.
            Builder method = method(HttpMethod.GET, null);
            int i3 = builderState + 1;
            builderCounter = i3 % 128;
            int i4 = i3 % 2;
            return method;
        }

        public final Builder post(byte[] body) {
            int i = 2 % 2;
            int i1 = builderState + 79;
            builderCounter = i1 % 128;
            int i2 = i1 % 2;
            // The body goes through the same permit and require checks as method(HttpMethod,
            // byte[]) with POST.
            Builder method = method(HttpMethod.POST, body);
            int i3 = builderCounter + 41;
            builderState = i3 % 128;
            int i4 = i3 % 2;
            return method;
        }

        public final Builder method(HttpMethod method, byte[] body) {
            int i = 2 % 2;
            int i1 = builderCounter + 115;
            builderState = i1 % 128;
            int i2 = i1 % 2;
            if (method != null) {
                // A body is rejected when the method does not permit one; the message is a decoded
                // prefix, then the method, then a decoded suffix.
                if (body != null && !HttpMethod.permitsRequestBody(method)) {
                    StringBuilder sb = new StringBuilder();
                    int i3 = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 1;
                    Object[] objArr2 = new Object[1];
                    decode("", i3, objArr2);
                    StringBuilder append = sb.append(((String) objArr2[0]).intern()).append(method);
                    int i4 = Color.argb(0, 0, 0, 0) + 1;
                    Object[] objArr3 = new Object[1];
                    decode("", i4, objArr3);
                    throw new IllegalArgumentException(append.append(((String) objArr3[0]).intern()).toString());
                }
                bodyCheck: {
                    // With no body, the call fails only when the method requires one; otherwise
                    // control leaves the labelled block and continues to the assignment.
                    if (body == null) {
                        int i3 = builderCounter + 49;
                        builderState = i3 % 128;
                        if (i3 % 2 == 0) {
                            boolean requiresRequestBody = HttpMethod.requiresRequestBody(method);
                            int i4 = 72 / 0;
                            if (!requiresRequestBody) {
                                break bodyCheck;
                            }
                        } else if (!HttpMethod.requiresRequestBody(method)) {
                            break bodyCheck;
                        }
                        StringBuilder sb2 = new StringBuilder();
                        int i4 = (KeyEvent.getMaxKeyCode() >> 16) + 1;
                        Object[] objArr4 = new Object[1];
                        decode("", i4, objArr4);
                        StringBuilder append2 = sb2.append(((String) objArr4[0]).intern()).append(method);
                        int i5 = 1 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                        Object[] objArr5 = new Object[1];
                        decode("", i5, objArr5);
                        throw new IllegalArgumentException(append2.append(((String) objArr5[0]).intern()).toString());
                    }
                }
                // The method is assigned only after both checks pass, so a rejected call leaves
                // the builder as it was.
                this.method = method;
                byte[] bodyCopy = null;
                if (body != null) {
                    int i3 = builderState + 119;
                    builderCounter = i3 % 128;
                    if (i3 % 2 != 0) {
                        Arrays.copyOf(body, body.length);
                        ((Object) null).hashCode();
                        throw null;
                    }
                    // The array is copied so that later writes to the caller's array do not reach
                    // the built request.
                    bodyCopy = Arrays.copyOf(body, body.length);
                } else {
                    int i3 = builderState + 43;
                    builderCounter = i3 % 128;
                    int i4 = i3 % 2;
                }
                // A null body overwrites any body stored earlier, which is how get() clears a
                // previous post().
                this.body = bodyCopy;
                return this;
            }
            // A null method ends in a NullPointerException with a decoded message.
            int i3 = Drawable.resolveOpacity(0, 0) + 1;
            Object[] objArr = new Object[1];
            decode("", i3, objArr);
            throw new NullPointerException(((String) objArr[0]).intern());
        }

        /**
         * Only the URL is checked here, since the method and headers already have defaults.
         */
        public final Request build() {
            int i = 2 % 2;
            int i1 = builderCounter + 111;
            builderState = i1 % 128;
            urlCheck: {
                if (i1 % 2 == 0) {
                    String currentUrl = this.url;
                    int i2 = 76 / 0;
                    if (currentUrl == null) {
                        break urlCheck;
                    }
                } else if (this.url == null) {
                    break urlCheck;
                }
                // The new request takes the builder's current field values, so the builder can be
                // changed afterwards without affecting its URL, method or body.
                Request request = new Request(this);
                int i2 = builderState + 101;
                builderCounter = i2 % 128;
                int i3 = i2 % 2;
                return request;
            }
            // With no URL set, build fails with an IllegalStateException.
            float scrollFriction = ViewConfiguration.getScrollFriction();
            int i2 = scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1;
            Object[] objArr = new Object[1];
            decode("", i2, objArr);
            throw new IllegalStateException(((String) objArr[0]).intern());
        }

        public static native byte n(int p0);
    }
}
