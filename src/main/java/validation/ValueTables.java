package validation;

public final class ValueTables {
    /**
     * Same mapping and same failure for unknown types as value, which this only delegates to.
     */
    public static final int getValue(int type) {
        return value(type);
    }

    public static String getLabel(int type) {
        if (type == 1) {
            return "C";
        }
        if (type == 2) {
            return "S";
        }
        // Any other type fails with a NullPointerException
        if (type != 3) {
            throw null;
        }
        // Type 3 is accepted but has no label text.
        return "";
    }

    public static int value(int type) {
        if (type == 1) {
            return 22;
        }
        if (type == 2) {
            return 17;
        }
        // Any other type fails with a NullPointerException
        if (type != 3) {
            throw null;
        }
        // Type 3 is accepted and maps to 0.
        return 0;
    }
}
