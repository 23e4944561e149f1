/*
 * Lists transport operators, each with a mutable integer value starting at zero.
 */
package transport

enum class TransportOperator {
    UNDEFINED,
    STIB_MVIB,
    SNCB_NMBS,
    DeLijn,
    TEC_SRWT,
    STIB_MIVB,
    RFU,
    INTEROPERABLE;

    var value: Int = 0
}
