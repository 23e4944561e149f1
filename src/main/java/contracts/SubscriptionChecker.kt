/*
 * Decides whether a contract's article belongs to a subscription tariff by scanning every tariff
 * in the repository. Any exception, including a missing DatabaseHolder instance, is reported and
 * yields false.
 */
package contracts

import app.container.DatabaseHolder
import app.support.reportException
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract
import eu.zensarel.ticketingandroidlibrary.tariff.entities.SDKTariff
import eu.zensarel.ticketingandroidlibrary.tariff.entities.SDKTariffType
import eu.zensarel.ticketingandroidlibrary.tariff.entities.getSdkTariffTypeFor

// The last tariff holding an article with this contract's article id decides.
fun Contract.hasSubscriptionFor(): Boolean {
  try {
    val database = DatabaseHolder.instance!!
    val tariffRepository = database.getTariffRepository()
    var tariff: SDKTariff? = null

    // There is no early exit, so if tariffs A (subscription) and B (other) both hold the article,
    // B decides and the result is false.
    for (current in tariffRepository.getAllTariff()) {
      current.articles?.forEach {
        if (it.articleId == this.articleId) {
          tariff = current
        }
      }
    }

    if (tariff != null && getSdkTariffTypeFor(tariff!!.type ?: -1) == SDKTariffType.SUBSCRIPTION_TYPE) {
      return true
    }
  } catch (e: Exception) {
    e.reportException()
  }

  return false
}
