package com.adyen.threeds2.internal.ui.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.adyen.threeds2.R;
import com.adyen.threeds2.internal.api.challenge.model.HtmlChallenge;
import com.adyen.threeds2.internal.ui.listener.ChallengeListener;
import com.adyen.threeds2.internal.ui.listener.HtmlChallengeListener;
import com.adyen.threeds2.internal.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Shows the ACS's own HTML page. The page's form posts to the EMV 3DS challenge URL; that navigation is caught and its
 * data handed to the listener instead of being loaded.
 */
public final class HtmlChallengeView extends ChallengeView<HtmlChallenge, ChallengeListener> {
  private static final String CHALLENGE_URL = "https://emv3ds/challenge";

  /**
   * Field initializers run after the super constructor returns, so this lookup sees the view it added.
   */
  private final WebView webView = (WebView) findViewById(R.id.webView_htmlChallengeContainer);

  public HtmlChallengeView(final Context context) {
    this(context, null);
  }

  public HtmlChallengeView(final Context context, final AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public HtmlChallengeView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        if (!url.toLowerCase(Locale.ROOT).startsWith(CHALLENGE_URL)) {
          return false;
        }
        if (getChallengeListener() != null) {
          ((HtmlChallengeListener) getChallengeListener()).submitHtmlChallenge(Uri.parse(url).getEncodedQuery());
        }
        return true;
      }
    });
  }

  @Override
  protected int getChallengeContainerLayoutId() {
    return R.layout.a3ds2_view_challenge_html_container;
  }

  @Override
  public void bindChallenge(final HtmlChallenge challenge) {
    loadHtml(challenge.getAcsHtml());
  }

  /**
   * Shows the ACS's refresh page, when the challenge has one.
   */
  public void refreshChallenge(final HtmlChallenge challenge) {
    if (challenge.getAcsHtmlRefresh() != null) {
      loadHtml(challenge.getAcsHtmlRefresh());
    }
  }

  /**
   * The ACS sends its HTML base64url-encoded.
   */
  private void loadHtml(final String encodedHtml) {
    final String html = Base64.get(StandardCharsets.UTF_8).decodeToString(encodedHtml);
    webView.loadDataWithBaseURL(null, html, "text/html", StandardCharsets.UTF_8.name(), null);
  }
}
