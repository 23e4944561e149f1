/*
 * Maps a tariff's integer type code to SDKTariffType, with any code but 5 giving UNKNOWN_TYPE.
 */
package eu.zensarel.ticketingandroidlibrary.tariff.entities

enum class SDKTariffType(val code: Int) {
    SUBSCRIPTION_TYPE(5),
    UNKNOWN_TYPE(-1);
}

fun getSdkTariffTypeFor(code: Int) = SDKTariffType.SUBSCRIPTION_TYPE.let {
    if (code == it.code) it else SDKTariffType.UNKNOWN_TYPE
}
