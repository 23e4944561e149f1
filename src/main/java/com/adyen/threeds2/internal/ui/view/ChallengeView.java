package com.adyen.threeds2.internal.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.adyen.threeds2.R;
import com.adyen.threeds2.internal.api.challenge.model.Challenge;
import com.adyen.threeds2.internal.ui.listener.ChallengeListener;
import com.adyen.threeds2.internal.ui.widget.ToolbarView;

/**
 * Base class for different challenge's views. Takes care of the challenge listener and provides a basic layout.
 * @param <C> The current type of {@link Challenge}
 */
public abstract class ChallengeView<C extends Challenge, L extends ChallengeListener> extends LinearLayout
    implements ToolbarView.a {
    private static int initialSeed = 139003935;
    private static int previousState = 0;
    private static int currentState = 1;
    private L challengeListener;

    /**
     * Creates an instance of the challenge view using a resource id.
     *
     * @param context The context to inflate the view with.
     * @param defStyle The current challenge view style theme.
     * @param attrs The attributes of the challenge view.
     */
    ChallengeView(Context context, AttributeSet attrs, int defStyle) {
        // Order matters: the container is inflated first, because the subclass layout goes into
        // its scrollView_content and the toolbar comes from it.
        super(context, attrs, defStyle);
        inflate(context, R.layout.a3ds2_view_challenge_container, this);
        // This runs from the base constructor before subclass fields are initialised, so
        // getChallengeContainerLayoutId() must not depend on instance state.
        inflate(context, getChallengeContainerLayoutId(), (ViewGroup) findViewById(R.id.scrollView_content));
        ToolbarView toolbarView = (ToolbarView) findViewById(R.id.toolbarView);
        // Toolbar cancel presses reach onCancelPressed and from there the challenge listener.
        toolbarView.setToolbarListener(this);
    }

    /**
     * @return The registered challenge listener.
     */
    public L getChallengeListener() {
        int zeroOne = 2 % 2;
        int i0 = currentState + 45;
        previousState = i0 % 128;
        if (i0 % 2 != 0) {
            throw null;
        }
        if (challengeListener == null) {
            Color.rgb(0, 0, 0);
            TextUtils.indexOf("", "", 0);
            TypedValue.complexToFraction(0, 0.0F, 0.0F);
            View.combineMeasuredStates(0, 0);
            Drawable.resolveOpacity(0, 0);
            ViewConfiguration.getTapTimeout();
        }
        // This is null until setChallengeListener is called.
        L l = challengeListener;
        int i2 = previousState + 107;
        currentState = i2 % 128;
        if (i2 % 2 == 0) {
            int i1 = 5 / 0;
        }
        return l;
    }

    /**
     * Sets the {@link ChallengeListener} which facilitates various callback methods for events originated by the
     * challenge view.
     *
     * @param listener The challenge listener which will receive events.
     */
    public void setChallengeListener(L listener) {
        int zeroOne = 2 % 2;
        int i0 = currentState + 7;
        previousState = i0 % 128;
        if (i0 % 2 != 0) {
            challengeListener = listener;
            throw null;
        }
        // There is no null check; setting null makes onCancelPressed ignore presses.
        challengeListener = listener;
        currentState = (previousState + 87) % 128;
    }

    /**
     * The toolbar's cancel press (the toolbar listener's only callback).
     */
    @Override
    public void a() {
        onCancelPressed();
    }

    public void onCancelPressed() {
        int zeroOne = 2 % 2;
        L listener = this.challengeListener;
        // A cancel press with no registered listener is dropped.
        if (!(listener == null)) {
            currentState = (previousState + 41) % 128;
            listener.cancelChallenge();
            previousState = (currentState + 105) % 128;
        }
    }

    /**
     * Bind the current challenge.
     *
     * @param challenge {@link Challenge}.
     */
    public abstract void bindChallenge(C challenge);

    /**
     * The layout ID to inflate inside ChallengeView.
     */
    protected abstract int getChallengeContainerLayoutId();
}
