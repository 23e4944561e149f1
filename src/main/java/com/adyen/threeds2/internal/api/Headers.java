package com.adyen.threeds2.internal.api;

import java.nio.charset.Charset;

/**
 * HTTP header values.
 */
public final class Headers {
    private Headers() {
    }

    public enum ContentType {
        APPLICATION_JSON("application/json"),
        APPLICATION_JOSE("application/jose");

        private final String value;

        ContentType(String value) {
            this.value = value;
        }

        public final String getValue() {
            return value;
        }

        public final ContentTypeWithCharset withCharset(Charset charset) {
            return new ContentTypeWithCharset(this, charset);
        }
    }

    /**
     * A content type with its charset parameter, e.g. for the Content-Type of a request.
     */
    public static final class ContentTypeWithCharset {
        private final ContentType contentType;
        private final Charset charset;

        ContentTypeWithCharset(ContentType contentType, Charset charset) {
            this.contentType = contentType;
            this.charset = charset;
        }

        public final String getValue() {
            return contentType.getValue() + "; charset=" + charset.name();
        }

        /** Slot step of a string decoder: the state's index within the four-char key tables. */
        public static int keyIndex(atd.b.DecodeCursor state) {
            return state.index % 4;
        }

        /** Slot step of a string decoder: the state's index within the four-char key tables. */
        public static int keyIndex(cipher.state.BlockCipherState state) {
            return state.index % 4;
        }

        /** Slot step of a string decoder: the state's index within the four-char key tables. */
        public static int keyIndex(atd.decoding.KeyStreamState state) {
            return state.index % 4;
        }

        /** Slot step of a string decoder: the state's index within the four-char key tables. */
        public static int keySlot(atd.cursor.DensityCursor state) {
            return state.index % 4;
        }

        /** Slot step of a string decoder: the state's index within the four-char key tables. */
        public static int nextSlot(atd.decoding.KeyedCursor state) {
            return state.index % 4;
        }

        /** Slot step of a string decoder: the state's index within the four-char key tables. */
        public static int feedbackIndex(atd.decoding.KeyStreamState state) {
            return state.index % 4;
        }

        /** Slot step of a string decoder: the state's index within the four-char key tables. */
        public static int firstIndex(atd.cipher.KeyStreamState state) {
            return state.index % 4;
        }

        /** Slot step of a string decoder: the state's index within the four-char key tables. */
        public static int mixIndex(cipher.state.CipherState state) {
            return state.index % 4;
        }

        /** Slot step of a string decoder: the state's index within the four-char key tables. */
        public static int sourceKeyIndex(stringdecoder.state.DecoderState state) {
            return state.index % 4;
        }

        /** Slot step of a string decoder: the state's index within the four-char key tables. */
        public static int readIndex(cipher.state.CipherState state) {
            return state.index % 4;
        }

        /** Slot step of a string decoder: the state's index within the four-char key tables. */
        public static int x(atd.b.getSerialName state) {
            return state.CipherOutputStream % 4;
        }
    }
}
