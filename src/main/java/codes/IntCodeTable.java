/*
 * Translates a one-based index into a fixed int code through a single switch, keeping no state.
 * codeFor only forwards to codeForIndex, so both give the same result for every input.
 */
package codes;

public final class IntCodeTable {
    
    public static final int codeFor(int enumOrdinal) {
        return codeForIndex(enumOrdinal);
    }
    
    /**
     * Maps a one-based index to its numeric code.
     * @param enumOrdinal	The index, from 1 to 17
     * @return		The numeric code for the index
     */
    public static int codeForIndex(int enumOrdinal) {
        // Results are neither ordered nor unique: indexes 8 and 9 both give 16, so a code cannot
        // always be turned back into one index.
        switch (enumOrdinal) {
            case 1:
                return 10;

            case 2:
                return 11;

            case 3:
                return 12;

            case 4:
                return 13;

            case 5:
                return 20;

            case 6:
                return 21;

            case 7:
                return 22;

            case 8:
                return 16;

            case 9:
                return 16;

            case 10:
                return 24;

            case 11:
                return 25;

            case 12:
                return 26;

            case 13:
                return 27;

            case 14:
                return 28;

            case 15:
                return 14;

            case 16:
                return 19;

            case 17:
                return 18;

            // Index 0, negatives and anything above 17 land here, and throwing null raises a
            // NullPointerException instead of returning a code.
            default:
                throw null;
        }
    }
}
