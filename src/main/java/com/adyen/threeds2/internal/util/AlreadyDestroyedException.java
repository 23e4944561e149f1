package com.adyen.threeds2.internal.util;

/**
 * Thrown when a destroyed value is read.
 */
public final class AlreadyDestroyedException extends IllegalStateException {

    /** Pair-table step of a string decoder: the column the state holds for its first char. */
    public static int locatePair(atd.codec.RuntimeDecodeState state, atd.codec.RuntimeDecodeState a, char width, atd.codec.RuntimeDecodeState b, atd.codec.RuntimeDecodeState c, char w1, atd.codec.RuntimeDecodeState d, atd.codec.RuntimeDecodeState e,
            char w2, atd.codec.RuntimeDecodeState f, atd.codec.RuntimeDecodeState g, char w3, atd.codec.RuntimeDecodeState h) {
        return state.firstColumn;
    }

    /** Pair-table step of a string decoder: the column the state holds for its first char. */
    public static int locatePair(atd.decode.DecodeState state, atd.decode.DecodeState a, char width, atd.decode.DecodeState b, atd.decode.DecodeState c, char w1, atd.decode.DecodeState d, atd.decode.DecodeState e,
            char w2, atd.decode.DecodeState f, atd.decode.DecodeState g, char w3, atd.decode.DecodeState h) {
        return state.firstColumn;
    }

    /** Pair-table step of a string decoder: the column the state holds for its first char. */
    public static int locatePair(atd.cipher.PairCipherState state, atd.cipher.PairCipherState a, char width, atd.cipher.PairCipherState b, atd.cipher.PairCipherState c, char w1, atd.cipher.PairCipherState d, atd.cipher.PairCipherState e,
            char w2, atd.cipher.PairCipherState f, atd.cipher.PairCipherState g, char w3, atd.cipher.PairCipherState h) {
        return state.firstColumn;
    }

    /** Pair-table step of a string decoder: the column the state holds for its first char. */
    public static int locatePair(atd.decoding.PairDecodeState state, atd.decoding.PairDecodeState a, char width, atd.decoding.PairDecodeState b, atd.decoding.PairDecodeState c, char w1, atd.decoding.PairDecodeState d, atd.decoding.PairDecodeState e,
            char w2, atd.decoding.PairDecodeState f, atd.decoding.PairDecodeState g, char w3, atd.decoding.PairDecodeState h) {
        return state.firstColumn;
    }

    /** Pair-table step of a string decoder: the column the state holds for its first char. */
    public static int locatePair(decoding.state.PairDecodeState state, decoding.state.PairDecodeState a, char width, decoding.state.PairDecodeState b, decoding.state.PairDecodeState c, char w1, decoding.state.PairDecodeState d, decoding.state.PairDecodeState e,
            char w2, decoding.state.PairDecodeState f, decoding.state.PairDecodeState g, char w3, decoding.state.PairDecodeState h) {
        return state.firstColumn;
    }

    /** Pair-table step of a string decoder: the column the state holds for its first char. */
    public static int locatePair(atd.b.PairCursor state, atd.b.PairCursor a, char width, atd.b.PairCursor b, atd.b.PairCursor c, char w1, atd.b.PairCursor d, atd.b.PairCursor e,
            char w2, atd.b.PairCursor f, atd.b.PairCursor g, char w3, atd.b.PairCursor h) {
        return state.firstColumn;
    }

    /** Pair-table step of a string decoder: the column the state holds for its first char. */
    public static int resolveFirstColumn(atd.decoding.DecodeState state, atd.decoding.DecodeState a, char width, atd.decoding.DecodeState b, atd.decoding.DecodeState c, char w1, atd.decoding.DecodeState d, atd.decoding.DecodeState e,
            char w2, atd.decoding.DecodeState f, atd.decoding.DecodeState g, char w3, atd.decoding.DecodeState h) {
        return state.firstColumn;
    }
}
