package eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities

/**
 * The execution code sent back to the server: 0 is success, as in the responses' executionCode.
 */
enum class ExecutionResultCode(var code: Int) {
    SUCCESS(0),
    FAILURE(1)
}
