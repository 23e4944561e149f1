package app.years;

public final class NumericCodes {
    public static final int getNumber(int type) {
        return number(type);
    }

    /**
     * Only types 2 to 5 are accepted: the file numbers of the card dump (2 contracts, 3 counters,
     * 4 event data, 5 environment), as SdkDumpBuilder writes them.
     */
    public static int number(int type) {
        // Any other type fails with a NullPointerException
        if (type < 2 || type > 5) {
            throw null;
        }
        return type;
    }
}
