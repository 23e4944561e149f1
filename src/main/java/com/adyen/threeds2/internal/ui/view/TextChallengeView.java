/*
 * Shows a native text-entry challenge. The base view is given this layout. A bound challenge is
 * cast to a text challenge, which sets the input's info label and the continue button's label and
 * click handler. A continue click then sends the listener either the typed text or a no-input
 * result, together with the whitelist status.
 */
package com.adyen.threeds2.internal.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.adyen.threeds2.R;
import com.adyen.threeds2.internal.api.challenge.model.NativeChallenge;
import com.adyen.threeds2.internal.api.challenge.model.TextChallenge;
import com.adyen.threeds2.internal.ui.listener.TextChallengeListener;

public final class TextChallengeView extends NativeChallengeView implements View.OnClickListener {

  /**
   * Field initializers run after the super constructor, so these lookups find the views it has
   * added by then.
   */
  private final EditText textInput = (EditText) findViewById(R.id.editText_text);
  private final Button continueButton = (Button) findViewById(R.id.button_continue);

  public TextChallengeView(final Context context) {
    this(context, null);
  }

  public TextChallengeView(final Context context, final AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TextChallengeView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public final void bindChallenge(final NativeChallenge challenge) {
    super.bindChallenge(challenge);
  }

  @Override
  protected final int getChallengeLayoutId() {
    return R.layout.a3ds2_view_challenge_text;
  }

  @Override
  protected final void bindChallengeImpl(final NativeChallenge challenge) {
    // Any challenge that isn't a TextChallenge fails here with ClassCastException.
    bindChallengeImpl((TextChallenge) challenge);
  }

  protected final void bindChallengeImpl(final TextChallenge challenge) {
    setInfoLabelFor(textInput.getId());

    continueButton.setText(challenge.getSubmitAuthenticationLabel());

    continueButton.setOnClickListener(this);
  }

  @Override
  public final void onClick(final View view) {
    super.onClick(view);

    if (getChallengeListener() != null) {
      if (view.equals(continueButton)) {
        // Disabled before submitting so further taps can't send the entry twice; it is not
        // re-enabled here.
        continueButton.setEnabled(false);

        final String userEntry = textInput.getText().toString();
        // Only a zero-length entry counts as no input: a single space is submitted as text.
        if (!TextUtils.isEmpty(userEntry)) {
          ((TextChallengeListener) getChallengeListener()).submitTextChallenge(userEntry, getWhitelistStatus());
        } else {
          ((TextChallengeListener) getChallengeListener()).submitNoInput(getWhitelistStatus());
        }
      }
    }
  }
}
