package eu.zensarel.ticketingandroidlibrary.library.api.service.entities

/** @param codeFromServer : code of the pending action as sent by the server
 */
enum class PendingActionEnum(var  codeFromServer:Int) {
    /**
     * Codes skip 7 to 9 and 11 to 19, so match on codeFromServer, never on ordinal.
     */
    NO_ACTION_TO_DO(0), PERSO_NEEDED_TO_DO(1), CARD_IMAGE_TO_DO(2), INVALIDATE_TO_DO(3), REHABILITATE_TO_DO(
        4), TRANSACTION_STATUS_TO_CHECK_TO_DO(5), PUSH_CONTRACT_TO_DO(6), UPDATE_TOKEN_TO_DO(
        10), USER_DATA_PUSH_TO_DO(20);
}
