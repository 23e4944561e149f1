/*
 * Maps a type code from 1 to 4 to a four-digit year string, for example 3 to "2010"; getYear
 * simply delegates to year.
 */
package app.years;

public final class YearTables {
    public static final String getYear(int type) {
        return year(type);
    }

    public static String year(int type) {
        if (type == 1) {
            return "2020";
        }
        if (type == 2) {
            return "2069";
        }
        if (type == 3) {
            return "2010";
        }
        // Any other type fails with a NullPointerException
        if (type != 4) {
            throw null;
        }
        return "2001";
    }
}
