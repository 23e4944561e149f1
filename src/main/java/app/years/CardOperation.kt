/*
 * Card operations, each carrying a fixed integer code from 1 to 8.
 */
package app.years

enum class CardOperation(val code: Int) {
    PERSO(1),
    RELOAD(2),
    VALIDATION(3),
    TOKEN_UPDATE(4),
    INVALIDATE(5),
    UPDATE_CARD(6),
    TRANSACTION_STATUS(7),
    PUSH_CONTRACT(8)
}
