/*
 * Translates a one-based index into a fixed decimal string through a single switch, with no state,
 * so calls may come in any order. nameFor only forwards to nameForIndex, and these strings differ
 * from the int codes IntCodeTable gives for the same index; index 1 gives "0" here but 10 there.
 */
package codes;

public final class StringCodeTable {
    /**
     * Learn the string code for an index
     * @param enumOrdinal	The one-based index, from 1 to 26
     * @return		The string code for the index
     */
    
    public static final String nameFor(int enumOrdinal) {
        return nameForIndex(enumOrdinal);
    }
    
    /**
     * Several indexes share one string: 4 and 24 both give "10", and 19 and 20 both give "106", so
     * a string cannot always be mapped back to one index.
     */
    public static String nameForIndex( int enumOrdinal ) {
        switch (enumOrdinal) {
            // Results are decimal digits held as strings of one to three characters, such as "0"
            // for index 1 and "100" for index 3, and they are not in numeric order.
            case 1:
                return "0";

            case 2:
                return "29";

            case 3:
                return "100";

            case 4:
                return "10";

            case 5:
                return "16";

            case 6:
                return "6";

            case 7:
                return "62";

            case 8:
                return "102";

            case 9:
                return "103";

            case 10:
                return "41";

            case 11:
                return "7";

            case 12:
                return "3";

            case 13:
                return "19";

            case 14:
                return "34";

            case 15:
                return "15";

            case 16:
                return "125";

            case 17:
                return "220";

            case 18:
                return "104";

            case 19:
                return "106";

            case 20:
                return "106";

            case 21:
                return "200";

            case 22:
                return "201";

            case 23:
                return "202";

            case 24:
                return "10";

            case 25:
                return "109";

            case 26:
                return "5";

            // Index 0, negatives and anything above 26 land here, and throwing null raises a
            // NullPointerException instead of returning a string.
            default:
                throw null;
        }
    }
}
