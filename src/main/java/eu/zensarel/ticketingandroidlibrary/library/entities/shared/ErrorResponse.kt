package eu.zensarel.ticketingandroidlibrary.library.entities.shared

import codes.ErrorCodeMapper

/**
 * The default code is computed by ErrorCodeMapper.errorCodeFor(1) whenever no code is passed.
 */
data class ErrorResponse(
    var errorCode: Int = ErrorCodeMapper.errorCodeFor(1)
)
