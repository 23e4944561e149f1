package app.years;

public final class TextCodes {
    public static final String getText(int type) {
        return text(type);
    }

    /**
     * Only types 2, 3 and 5 are accepted: the record codes of the card dump as SdkDumpBuilder
     * writes them ("02" environment, "04" contracts and event data, "09" counters).
     */
    public static String text(int type) {
        if (type == 2) {
            return "02";
        }
        if (type == 3) {
            return "04";
        }
        // Any other type fails with a NullPointerException
        if (type != 5) {
            throw null;
        }
        return "09";
    }
}
