/*
 * Two result constants whose mutable message and error fields are set by callers before returning
 * them.
 */
package ticket.result

import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse

/**
 * 结果
 */

enum class ProcessingResult(
    var message: String?, // 成功消息
    var error: ErrorResponse? // 错误消息
) {
    SUCCESS(message = null, error = null),
    ERROR(message = null, error = null)
}
