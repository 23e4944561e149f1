/*
 * Callback that the activity passed to connect must implement: progress percentages during the
 * exchange, then the final result with the exchange log.
 */
package com.prinebex.socket;

import com.prinebex.socket.model.ValidateTicketResult;

public interface ValidateTicketResponseService {
    void hideProgressBar(ValidateTicketResult validateTicketResult, String ValidateTicketRequest);
    void updateProgressValue(int value);
}
