/*
 * Shows the loading state of a challenge: it names its own container layout for the base view,
 * ignores any bound challenge, and disables the cancel button when it is constructed.
 */
package com.adyen.threeds2.internal.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.adyen.threeds2.R;
import com.adyen.threeds2.internal.api.challenge.model.Challenge;
import com.adyen.threeds2.internal.ui.listener.ChallengeListener;

public class LoadingChallengeView extends ChallengeView<Challenge,ChallengeListener>{

  public LoadingChallengeView(final Context context) {
    this(context, null);
  }

  public LoadingChallengeView(final Context context, final AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LoadingChallengeView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    // Looked up after super returns, so only views present by then are found; a layout without
    // this id leaves nothing to disable.
    final Button cancelButton = findViewById(R.id.button_cancel);
    if (cancelButton != null) {
      cancelButton.setEnabled(false);
    }
  }

  @Override
  protected int getChallengeContainerLayoutId() {
    return R.layout.a3ds2_view_challenge_loading;
  }

  @Override
  public void bindChallenge(final Challenge challenge) {
    //Empty Body
  }
}
