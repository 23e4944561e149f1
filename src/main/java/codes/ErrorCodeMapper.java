package codes;

public final class ErrorCodeMapper {
    /**
     * Maps a one-based index to the error code given to the library callback.
     * @param enumOrdinal	The index, from 1 to 4
     * @return		1 generic error, 5 no token available, 4400 card not installed, 4401 card invalidated
     */
    public static int errorCodeFor(int enumOrdinal) {
        switch (enumOrdinal) {
            case 1:
                return 1;

            case 2:
                return 5;

            case 3:
                return 4400;

            case 4:
                return 4401;

            // Any other index throws NullPointerException via throw null, as the other tables do.
            default:
                throw null;
        }
    }
}
