/*
 * Maps type 1 to the label "A" and type 2 to "R"; getLabel forwards to label.
 */
package validation;

public final class LabelTables {
    public static final String getLabel(int type) {
        return label(type);
    }

    public static String label(int type) {
        if (type == 1) {
            return "A";
        }
        // Any other type fails with a NullPointerException
        if (type != 2) {
            throw null;
        }
        return "R";
    }
}
