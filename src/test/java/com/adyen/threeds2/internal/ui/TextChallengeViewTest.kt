/*
 * Parses a CRes with acsUiType "01" into a TextChallenge and binds it to a TextChallengeView
 * inside a set-up AppCompatActivity. It then checks the four texts shown and the submit path:
 * typing into editText_text and clicking button_continue must reach submitTextChallenge with the
 * typed text. The listener records that text, and an empty string for submitNoInput, in answers,
 * so a wrong branch shows up as a different list.
 */
package com.adyen.threeds2.internal.ui

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.adyen.threeds2.R
import com.adyen.threeds2.internal.api.challenge.model.ChallengeMessageResponse
import com.adyen.threeds2.internal.api.challenge.model.MessageResponse
import com.adyen.threeds2.internal.api.challenge.model.TextChallenge
import com.adyen.threeds2.internal.ui.listener.TextChallengeListener
import com.adyen.threeds2.internal.ui.view.TextChallengeView
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// The part's own packages that load its native library, not the whole of com.adyen.threeds2.internal: the 3-D Secure
// library's widgets (ui.widget.ToolbarView...) live there too and cannot be instrumented.
@Config(instrumentedPackages = ["com.adyen.threeds2.internal.api", "com.adyen.threeds2.internal.deviceinfo",
  "com.adyen.threeds2.internal.jose", "com.adyen.threeds2.internal.security", "atd", "cipher", "decoding"])
class TextChallengeViewTest {
  @Test
  fun `a text challenge from a CRes shows its texts and hands on the entered code`() {
    // A challenge response (CRes) as the ACS sends it, parsed as the exchange parses it
    val response = MessageResponse.parse(Json.parseToJsonElement("""{"messageType": "CRes",
      "messageVersion": "2.1.0", "threeDSServerTransID": "8a880dc0-d2d2-4067-bcb1-b08d1690b26e",
      "acsTransID": "d7c1ee99-9478-44a6-b1f2-391e29c6b340", "sdkTransID": "b2385523-a66c-4907-ac3c-91848e8c0067",
      "acsCounterAtoS": "000", "challengeCompletionInd": "N", "acsUiType": "01",
      "challengeInfoHeader": "Enter your code", "challengeInfoText": "We sent a code to your phone",
      "challengeInfoLabel": "Code", "submitAuthenticationLabel": "Send"}""").jsonObject) as ChallengeMessageResponse
    // The cast throws if the parser turns this acsUiType into any other kind of challenge.
    val challenge = response.challenge as TextChallenge
    val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    val view = TextChallengeView(activity)
    activity.setContentView(view)
    val answers = mutableListOf<String>()
    // The listener is set before bindChallenge, so anything reported during binding already
    // reaches it.
    view.setChallengeListener(object : TextChallengeListener {
      override fun submitTextChallenge(text: String, whitelistStatus: String?) { answers += text }
      override fun submitNoInput(whitelistStatus: String?) { answers += "" }
      override fun cancelChallenge() {}
      override fun onChallengeReady() {}
      override fun resendChallenge() {}
    })
    view.bindChallenge(challenge)

    assertEquals("Enter your code", view.findViewById<TextView>(R.id.textView_infoHeader).text.toString())
    assertEquals("We sent a code to your phone", view.findViewById<TextView>(R.id.textView_infoText).text.toString())
    assertEquals("Code", view.findViewById<TextView>(R.id.textView_infoLabel).text.toString())
    val send = view.findViewById<Button>(R.id.button_continue)
    assertEquals("Send", send.text.toString())
    view.findViewById<EditText>(R.id.editText_text).setText("123456")
    // performClick runs the click handler at once on this thread, so answers can be checked right
    // after it.
    send.performClick()
    // Exactly one entry is expected: a second submit, or an extra "" from submitNoInput, fails
    // this check.
    assertEquals(listOf("123456"), answers)
  }
}
