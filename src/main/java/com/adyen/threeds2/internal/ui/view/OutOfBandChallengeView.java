package com.adyen.threeds2.internal.ui.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.adyen.threeds2.R;
import com.adyen.threeds2.internal.api.challenge.model.NativeChallenge;
import com.adyen.threeds2.internal.api.challenge.model.OutOfBandChallenge;
import com.adyen.threeds2.internal.ui.listener.OutOfBandChallengeListener;

public final class OutOfBandChallengeView extends NativeChallengeView implements View.OnClickListener {

  /**
   * Field initializers run after the super constructor returns, so these lookups see the views it
   * added.
   */
  private final Button appButton = (Button) findViewById(R.id.button_app);
  private final Button continueButton = (Button) findViewById(R.id.button_continue);
  private String appUrl;

  public OutOfBandChallengeView(final Context context) {
    this(context, null);
  }

  public OutOfBandChallengeView(final Context context, final AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public OutOfBandChallengeView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected final int getChallengeLayoutId() {
    return R.layout.a3ds2_view_challenge_out_of_band;
  }

  @Override
  protected final void bindChallengeImpl(final NativeChallenge challenge) {
    // Assumes an OutOfBandChallenge; any other NativeChallenge type throws ClassCastException here.
    bindChallengeImpl((OutOfBandChallenge) challenge);
  }

  protected final void bindChallengeImpl(final OutOfBandChallenge challenge) {
    continueButton.setText(challenge.getOobContinueLabel());
    continueButton.setEnabled(true);
    continueButton.setOnClickListener(this);

    // The app button is shown only when the challenge names both the app's label and its URL.
    appUrl = challenge.getOobAppURL();
    final boolean hasApp = !TextUtils.isEmpty(appUrl) && !TextUtils.isEmpty(challenge.getOobAppLabel());
    appButton.setText(challenge.getOobAppLabel());
    appButton.setVisibility(hasApp ? VISIBLE : GONE);
    appButton.setOnClickListener(this);
  }

  /**
   * The ACS sent the same challenge again (the authentication is not done yet): it is shown anew and
   * the continue button is usable again.
   */
  public final void refreshChallenge(final OutOfBandChallenge challenge) {
    bindChallenge(challenge);
  }

  @Override
  public final void onClick(final View view) {
    super.onClick(view);

    if (getChallengeListener() != null) {
      final OutOfBandChallengeListener listener = (OutOfBandChallengeListener) getChallengeListener();
      if (view.equals(continueButton)) {
        // Disabled before submitting so repeated taps cannot send a second answer.
        continueButton.setEnabled(false);
        listener.submitOutOfBandChallenge(getWhitelistStatus());
      } else if (view.equals(appButton)) {
        listener.openOutOfBandApp(Uri.parse(appUrl));
      }
    }
  }
}
