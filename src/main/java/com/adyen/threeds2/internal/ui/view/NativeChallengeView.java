package com.adyen.threeds2.internal.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.adyen.threeds2.R;
import com.adyen.threeds2.internal.api.challenge.model.Image;
import com.adyen.threeds2.internal.api.challenge.model.NativeChallenge;
import com.adyen.threeds2.internal.ui.listener.ChallengeListener;
import com.adyen.threeds2.internal.ui.widget.ExpandableInfoTextView;

import java.io.InputStream;
import java.net.URL;

/**
 * Base view of the native challenges (text, select, out-of-band). It shows the fields every native challenge has: the
 * logos, the info header, text and label, the whitelisting question and the expandable info texts. The subclass layout
 * goes into its challenge container.
 */
public abstract class NativeChallengeView extends ChallengeView<NativeChallenge, ChallengeListener>
    implements View.OnClickListener {
    private static final String WHITELIST_YES = "Y";
    private static final String WHITELIST_NO = "N";

    private final ImageView issuerImage;
    private final ImageView schemeImage;
    private final View logosDivider;
    private final TextView infoHeader;
    private final TextView infoText;
    private final ImageView infoTextIndicator;
    private final TextView infoLabel;
    private final SwitchCompat whitelistSwitch;
    private final ExpandableInfoTextView whyInfo;
    private final ExpandableInfoTextView expandInfo;
    private final Button resendButton;

    NativeChallengeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // getChallengeLayoutId() runs before subclass fields are initialised, so it must not depend on instance state.
        inflate(context, getChallengeLayoutId(), (ViewGroup) findViewById(R.id.linearLayout_challengeContainer));
        issuerImage = findViewById(R.id.imageView_issuer);
        schemeImage = findViewById(R.id.imageView_scheme);
        logosDivider = findViewById(R.id.dividerView_logos);
        infoHeader = findViewById(R.id.textView_infoHeader);
        infoText = findViewById(R.id.textView_infoText);
        infoTextIndicator = findViewById(R.id.imageView_infoTextIndicator);
        infoLabel = findViewById(R.id.textView_infoLabel);
        whitelistSwitch = findViewById(R.id.switch_whitelist);
        whyInfo = findViewById(R.id.expandableInfoText_why);
        expandInfo = findViewById(R.id.expandableInfoText_explained);
        // Not every challenge layout has a resend button.
        resendButton = findViewById(R.id.button_resend);
    }

    /**
     * Shows the fields common to all native challenges, then lets the subclass bind its own.
     */
    @Override
    public void bindChallenge(NativeChallenge challenge) {
        setImage(issuerImage, challenge.getIssuerImage());
        setImage(schemeImage, challenge.getPsImage());
        logosDivider.setVisibility(challenge.getIssuerImage() != null && challenge.getPsImage() != null ? VISIBLE : GONE);
        setTextOrHide(infoHeader, challenge.getChallengeInfoHeader());
        setInfoTextOrHide(challenge.getChallengeInfoText());
        setInfoTextIndicatorVisibility(challenge.shouldShowChallengeInfoTextIndicator());
        setTextOrHide(infoLabel, challenge.getChallengeInfoLabel());
        setTextOrHide(whitelistSwitch, challenge.getWhitelistingInfoText());
        setExpandableOrHide(whyInfo, challenge.getWhyInfoLabel(), challenge.getWhyInfoText());
        setExpandableOrHide(expandInfo, challenge.getExpandInfoLabel(), challenge.getExpandInfoText());
        if (resendButton != null) {
            setTextOrHide(resendButton, challenge.getResendInformationLabel());
            resendButton.setOnClickListener(this);
        }
        bindChallengeImpl(challenge);
    }

    /**
     * Handles the resend button; subclasses handle their own buttons after calling this.
     */
    @Override
    public void onClick(View view) {
        if (getChallengeListener() != null && view.equals(resendButton)) {
            getChallengeListener().resendChallenge();
        }
    }

    @Override
    protected final int getChallengeContainerLayoutId() {
        return R.layout.a3ds2_view_challenge_native_container;
    }

    /**
     * The layout ID to inflate inside the challenge container.
     */
    protected abstract int getChallengeLayoutId();

    /**
     * Binds the fields of the concrete challenge type.
     */
    protected abstract void bindChallengeImpl(NativeChallenge challenge);

    protected void setInfoTextOrHide(CharSequence text) {
        setTextOrHide(infoText, text);
    }

    protected void setInfoLabelFor(int viewId) {
        infoLabel.setLabelFor(viewId);
    }

    protected void setInfoTextIndicatorVisibility(boolean visible) {
        infoTextIndicator.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * @return "Y" or "N" as the user answered the whitelisting question, or null when the challenge asked none.
     */
    protected String getWhitelistStatus() {
        if (whitelistSwitch.getVisibility() != VISIBLE) {
            return null;
        }
        return whitelistSwitch.isChecked() ? WHITELIST_YES : WHITELIST_NO;
    }

    private static void setTextOrHide(TextView textView, CharSequence text) {
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    private static void setExpandableOrHide(ExpandableInfoTextView view, String title, String info) {
        if (TextUtils.isEmpty(title)) {
            view.setVisibility(GONE);
            return;
        }
        view.setTitle(title);
        view.setInfo(info);
        view.setVisibility(VISIBLE);
    }

    /**
     * Loads the image for the screen density off the UI thread; no image, or one that fails to load, hides the view.
     */
    private void setImage(final ImageView imageView, Image image) {
        final String url = image == null ? null : imageUrl(image, getResources().getDisplayMetrics().densityDpi);
        if (url == null) {
            imageView.setVisibility(GONE);
            return;
        }
        imageView.setVisibility(VISIBLE);
        new Thread(() -> {
            Bitmap bitmap = null;
            try (InputStream stream = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(stream);
            } catch (Exception ignored) {
                // A logo that cannot be loaded is not shown.
            }
            final Bitmap loaded = bitmap;
            imageView.post(() -> {
                if (loaded != null) {
                    imageView.setImageBitmap(loaded);
                } else {
                    imageView.setVisibility(GONE);
                }
            });
        }).start();
    }

    /**
     * The URL for the density, else the nearest one the image has.
     */
    private static String imageUrl(Image image, int densityDpi) {
        String medium = image.getMedium();
        String high = image.getHigh();
        String extraHigh = image.getExtraHigh();
        if (densityDpi >= DisplayMetrics.DENSITY_XHIGH) {
            return extraHigh != null ? extraHigh : high != null ? high : medium;
        }
        if (densityDpi >= DisplayMetrics.DENSITY_HIGH) {
            return high != null ? high : extraHigh != null ? extraHigh : medium;
        }
        return medium != null ? medium : high != null ? high : extraHigh;
    }
}
