/*
 * Returns the first add-on key whose start date is before now and whose end date plus five minutes
 * is after now; no match, or any parse failure, which ends the scan, gives null.
 */
package addon.validity

import eu.zensarel.ticketingandroidlibrary.addons.common.apicalls.domain.entities.AddOnKey
import app.support.reportException
import java.util.Date
import org.joda.time.DateTime
import app.date.DateParser

/**
 * 验证ADDONSKEY
 */
fun ArrayList<AddOnKey>.findCurrentKey(): AddOnKey? {
    try {
        forEach {
            // Each parse holds the DateParser class lock.
            val startDate = synchronized(DateParser::class.java) {
                DateParser.instance.parse(it.startValidityDate)
            }
            val endDate = synchronized(DateParser::class.java) {
                DateParser.instance.parse(it.endValidityDate)
            }
            // 结束时间后 5 分钟内仍视为有效
            val endCalendar = DateTime(endDate).plusMinutes(5)
            if ((Date().before(endCalendar.toDate())) && Date().after(startDate)) {
                return it
            }
        }
    } catch (e: Exception) {
        e.reportException()
    }
    return null
}
