/*
 * Runs the 3-D Secure library on Robolectric and prints what it produces instead of asserting.
 * First it prints the flattened values of version 1.6 device data, collected through
 * DeviceInformationFactory. Then it prints the texts a TextChallengeView shows once it is bound to
 * a CRes that MessageResponse.parse read from JSON.
 */
package com.adyen.threeds2.internal

import android.app.Application
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.adyen.threeds2.R
import com.adyen.threeds2.internal.api.challenge.model.ChallengeMessageResponse
import com.adyen.threeds2.internal.api.challenge.model.MessageResponse
import com.adyen.threeds2.internal.api.challenge.model.TextChallenge
import com.adyen.threeds2.internal.deviceinfo.DataVersion
import com.adyen.threeds2.internal.deviceinfo.DeviceDataResult
import com.adyen.threeds2.internal.deviceinfo.DeviceInformationFactory
import com.adyen.threeds2.internal.ui.view.TextChallengeView
import com.adyen.threeds2.util.AdyenConfigParameters
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The 3-D Secure example: collects the device data of version 1.6 on Robolectric and prints its values,
 * then shows a text challenge screen fed a challenge response made here, and prints what it shows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.adyen.threeds2.internal.api", "com.adyen.threeds2.internal.deviceinfo",
  "com.adyen.threeds2.internal.jose", "com.adyen.threeds2.internal.security", "atd", "cipher", "decoding"])
class ThreeDSExample {
  /**
   * Flattens nested JSONObjects depth first into their leaf values as text, dropping the keys. For
   * example, {"a":1,"b":{"c":"x"}} gives ["1","x"]. A JSONArray is not opened and appears as its
   * JSON text.
   */
  private fun values(json: JSONObject): List<String> = json.keys().asSequence().flatMap { key ->
    when (val value = json.get(key)) { is JSONObject -> values(value).asSequence(); else -> sequenceOf(value.toString()) }
  }.toList()

  @Test
  fun run() {
    val application = RuntimeEnvironment.getApplication() as Application
    val configParameters = AdyenConfigParameters.Builder("F013371337", "key").build()
    // If collection gives any result other than Success, the cast throws ClassCastException and
    // the run ends there.
    val deviceData = DeviceInformationFactory.create(application, configParameters, emptyList())
      .getDeviceData(DataVersion.V1_6) as DeviceDataResult.Success
    println("Device data 1.6, the values read: ${values(deviceData.data)}")

    val response = MessageResponse.parse(Json.parseToJsonElement("""{"messageType": "CRes",
      "messageVersion": "2.1.0", "threeDSServerTransID": "8a880dc0-d2d2-4067-bcb1-b08d1690b26e",
      "acsTransID": "d7c1ee99-9478-44a6-b1f2-391e29c6b340", "sdkTransID": "b2385523-a66c-4907-ac3c-91848e8c0067",
      "acsCounterAtoS": "000", "challengeCompletionInd": "N", "acsUiType": "01",
      "challengeInfoHeader": "Enter your code", "challengeInfoText": "We sent a code to your phone",
      "challengeInfoLabel": "Code", "submitAuthenticationLabel": "Send"}""").jsonObject) as ChallengeMessageResponse
    // setup takes the activity through create, start and resume, so the view below is placed in a
    // running activity.
    val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    val view = TextChallengeView(activity)
    activity.setContentView(view)
    // The cast throws if the parser turns this acsUiType into any challenge other than a text
    // challenge.
    view.bindChallenge(response.challenge as TextChallenge)
    // The header, the info text, the label and the button's caption, in that order.
    val shown = listOf(R.id.textView_infoHeader, R.id.textView_infoText, R.id.textView_infoLabel, R.id.button_continue)
      .map { view.findViewById<TextView>(it).text }
    println("Challenge screen shows: $shown")
  }
}
