/*
 * Drives the challenge screen of a FragmentActivity. It shows and hides a loading dialog fragment,
 * builds the right challenge view for each challenge's UI type, and swaps views in the activity's
 * content frame. The first view is set as the content view directly, while later views are added
 * beside the current one and cross-faded by an AnimatorSet. Sets are queued so only the head runs,
 * and each end callback removes the old view, drops the finished set and starts the next one. A
 * static flag shared by every instance records whether the loading dialog is meant to be up, and
 * setFlag, refreshState and findCurrentView reach their work through dispatch.
 */
package com.adyen.threeds2.internal.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import atd.decoding.DecoderState;

import com.adyen.threeds2.R;
import com.adyen.threeds2.internal.api.Request;
import com.adyen.threeds2.internal.api.challenge.model.Challenge;
import com.adyen.threeds2.internal.api.challenge.model.HtmlChallenge;
import com.adyen.threeds2.internal.api.challenge.model.OutOfBandChallenge;
import com.adyen.threeds2.internal.api.challenge.model.SelectChallenge;
import com.adyen.threeds2.internal.api.challenge.model.TextChallenge;
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.AndroidId;
import com.adyen.threeds2.internal.error.SdkRuntimeError;
import com.adyen.threeds2.internal.jose.jwk.JsonWebKey;
import com.adyen.threeds2.internal.ui.listener.ChallengeListener;
import com.adyen.threeds2.internal.ui.view.ChallengeView;
import com.adyen.threeds2.internal.ui.view.HtmlChallengeView;
import com.adyen.threeds2.internal.ui.view.LoadingChallengeView;
import com.adyen.threeds2.internal.ui.view.OutOfBandChallengeView;
import com.adyen.threeds2.internal.ui.view.SelectChallengeView;
import com.adyen.threeds2.internal.ui.view.TextChallengeView;

import java.util.ArrayDeque;
import java.util.Queue;

final class ChallengeViewController {

    /**
     * Whether the loading dialog is meant to be up; static, so every controller shares it, and it
     * is written only by applyFlag, which setFlag reaches through dispatch.
     */
    private static boolean flag;
    private static int stateBase = 1;
    private static int stateCounter;
    private static short[] shortTable;
    private static byte[] byteTable;
    private static int decodeKey;
    private static int stateA;
    private static int encodedKey;
    private static int stateB = 1;
    private static int offsetKey;
    // Counters used by the animation end listener
    private static int anonStateA;
    private static int anonStateB = 1;

    static {
        // initTables runs before anything else here, so decodeString always finds its keys and
        // byte table set.
        initTables();
        ViewConfiguration.getPressedStateDuration();
        Color.green(0);
        MotionEvent.axisFromString("");
        ViewConfiguration.getScrollBarSize();
        ExpandableListView.getPackedPositionType(0L);
        int next = stateA + 1;
        stateB = next % 128;
        if (next % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    // Routes to the flag setter, the animation queue poll or the first content child, chosen by the key arguments
    public static Object dispatch(Object[] args, int keyA, int keyB, int keyC) {
        int notA = ~keyA;
        int mask = ~(notA | keyC);
        int notB = ~keyB;
        int notC = ~keyC;
        // The selector always equals keyA + keyB. Bit by bit, the weighted terms sum to a + b; for
        // a=1, b=1, c=0 they give 141 − 139 − 280 + 140 + 140 = 2. So keyC never affects the
        // choice. setFlag's keys sum to 0 (default, applyFlag), refreshState's to 1 (pollAnimator)
        // and findCurrentView's to 2 (first content child).
        int selector = keyA * 141 + keyB * -139 + (~(notA | keyB) | mask) * -280 + (mask | ~(notB | keyC)) * 140
                + (~(keyA | (notC | notB)) | (~(keyB | (notA | notC)) | ~(notA | notB | keyC))) * 140;
        Object result;
        switch (selector) {
            case 1:
                result = pollAnimator(args);
                break;
            case 2: {
                ChallengeViewController controller = (ChallengeViewController) args[0];
                int zero = 2 % 2;
                int next = stateB + 33;
                stateA = next % 128;
                int parity = next % 2;
                // Non-loading views are inserted at index 0 by addViewToContent, so right after a
                // swap this is the incoming view even while the old one is still fading out above
                // it.
                result = controller.getContentGroup().getChildAt(0);
                int next2 = stateB + 17;
                stateA = next2 % 128;
                int parity2 = next2 % 2;
                break;
            }
            default:
                result = applyFlag(args);
                break;
        }
        return result;
    }

    /**
     * Returns the shared loading flag; showLoading and hideLoading test it so that repeated calls
     * do nothing.
     */
    static boolean getFlag() {
        int zero = 2 % 2;
        int next = stateB + 27;
        int current = stateA = next % 128;
        int parity = next % 2;
        boolean value = flag;
        int next2 = current + 59;
        stateB = next2 % 128;
        int parity2 = next2 % 2;
        return value;
    }

    /**
     * args[0] must hold a Boolean; unboxing a null element throws NullPointerException.
     */
    private static Object applyFlag(Object[] args) {
        boolean value = (Boolean) args[0];
        int zero = 2 % 2;
        int next = stateB + 17;
        stateA = next % 128;
        if (next % 2 != 0) {
            flag = value;
            int crash = 79 / 0;
        } else {
            flag = value;
        }
        return null;
    }

    /**
     * Told onChallengeReady either from showView for a first non-loading view or from the
     * animation end callback once no swap is pending.
     */
    final ChallengeListener listener;
    /**
     * The head is the running AnimatorSet and the rest wait their turn; enqueueAnimation fills it,
     * pollAnimator and clearAnimations drain it.
     */
    final Queue<AnimatorSet> animatorQueue;
    private final FragmentActivity activity;
    /**
     * The dialog last shown or adopted by showLoading; hideLoading dismisses it and sets it back
     * to null.
     */
    private LoadingDialogFragment loadingFragment;

    ChallengeViewController(final FragmentActivity activity, final ChallengeListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.animatorQueue = new ArrayDeque<>();
    }

    /**
     * Does nothing while the flag is set. Otherwise it sets the flag first, then either adopts a
     * LoadingDialogFragment already registered under a decoded tag or creates a new one and shows
     * it under a tag decoded the same way.
     */
    final void showLoading() {
        int zero = 2 % 2;
        int next = stateB + 67;
        stateA = next % 128;
        int parity = next % 2;
        if (!getFlag()) {
            setFlag(true);
            FragmentManager supportFragmentManager = this.activity.getSupportFragmentManager();
            int tagKey = -86 - View.MeasureSpec.getSize(0);
            long threadTime = SystemClock.currentThreadTimeMillis();
            byte tagMask = (byte) (1 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1));
            long threadTime2 = SystemClock.currentThreadTimeMillis();
            int tagStart = -1157132962 + (threadTime2 < -1L ? -1 : threadTime2 == -1L ? 0 : 1);
            int tagSeed = 1290340535 - (ViewConfiguration.getFadingEdgeLength() >> 16);
            short tagShift = (short) (TextUtils.getOffsetAfter("", 0) + 103);
            Object[] tagResult = new Object[1];
            // decodeString returns its text through the one-element array, which is why tagResult
            // is read at index 0 and interned before the lookup.
            decodeString(tagKey, tagMask, tagStart, tagSeed, tagShift, tagResult);
            LoadingDialogFragment existingFragment = (LoadingDialogFragment) supportFragmentManager.findFragmentByTag(((String) tagResult[0])
                    .intern());
            // Adopting the registered fragment avoids stacking a second dialog over it, and
            // keeping the reference lets hideLoading dismiss it later.
            if (existingFragment != null) {
                int next2 = stateA + 93;
                stateB = next2 % 128;
                int parity2 = next2 % 2;
                this.loadingFragment = existingFragment;
                return;
            }
            // The new fragment is stored before it is shown so hideLoading can reach it even if it
            // is called right away.
            LoadingDialogFragment createdFragment = this.loadingFragment = LoadingDialogFragment.createInstance();
            FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
            float scrollFriction = ViewConfiguration.getScrollFriction();
            int showKey = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 87;
            float maxVolume = AudioTrack.getMaxVolume();
            byte showMask = (byte) (1 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
            float complexToFloat = TypedValue.complexToFloat(0);
            int showStart = -1157132961 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
            int showSeed = 1290340535 - View.resolveSize(0, 0);
            long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
            short showShift = (short) ((packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 104);
            Object[] showResult = new Object[1];
            decodeString(showKey, showMask, showStart, showSeed, showShift, showResult);
            createdFragment.show(fragmentManager, ((String) showResult[0]).intern());
        }
        int next3 = stateA + 27;
        stateB = next3 % 128;
        int parity3 = next3 % 2;
    }

    /**
     * Only acts while the flag is set. The flag is cleared even when no fragment is attached, so a
     * later showLoading can show a dialog again; dismiss is only called on a fragment that
     * isAdded.
     */
    final void hideLoading() {
        int zero = 2 % 2;
        if (getFlag()) {
            int next = stateA + 25;
            stateB = next % 128;
            int parity = next % 2;
            setFlag(false);
            LoadingDialogFragment loadingDialogFragment = this.loadingFragment;
            if (loadingDialogFragment != null && loadingDialogFragment.isAdded()) {
                int next2 = stateA + 77;
                stateB = next2 % 128;
                if (next2 % 2 == 0) {
                    this.loadingFragment.dismiss();
                    this.loadingFragment = null;
                    int crash = 55 / 0;
                } else {
                    this.loadingFragment.dismiss();
                    this.loadingFragment = null;
                }
            }
        }
    }

    /**
     * Hides the loading dialog first, then builds a fresh view for the challenge's ACS UI type.
     * showView runs before bindChallenge, so for the very first non-loading view onChallengeReady
     * fires before the view has been bound.
     */
    final void showChallenge(final Challenge challenge) {
        int zero = 2 % 2;
        int next = stateA + 3;
        stateB = next % 128;
        int parity = next % 2;
        hideLoading();
        switch (challenge.getAcsUiType()) {
            case SINGLE_TEXT_INPUT: {
                TextChallengeView textChallengeView = new TextChallengeView(this.activity);
                showView(textChallengeView);
                textChallengeView.bindChallenge((TextChallenge) challenge);
                int next2 = stateA + 1;
                stateB = next2 % 128;
                if (next2 % 2 == 0) {
                    throw null;
                }
                return;
            }
            case SINGLE_SELECT:
            // Single and multi select share one view class; the cast to SelectChallenge relies on
            // both types carrying that model.
            case MULTI_SELECT: {
                SelectChallengeView selectChallengeView = new SelectChallengeView(this.activity);
                showView(selectChallengeView);
                selectChallengeView.bindChallenge((SelectChallenge) challenge);
                return;
            }
            case OUT_OF_BAND: {
                OutOfBandChallengeView outOfBandChallengeView = new OutOfBandChallengeView(this.activity);
                showView(outOfBandChallengeView);
                outOfBandChallengeView.bindChallenge((OutOfBandChallenge) challenge);
                return;
            }
            case HTML_UI: {
                HtmlChallengeView htmlChallengeView = new HtmlChallengeView(this.activity);
                showView(htmlChallengeView);
                htmlChallengeView.bindChallenge((HtmlChallenge) challenge);
                return;
            }
            default:
                // Any UI type not handled above ends presentation with the
                // challenge-presentation-failure runtime exception.
                throw SdkRuntimeError.CHALLENGE_PRESENTATION_FAILURE.toSdkRuntimeException();
        }
    }

    /**
     * Updates the view already on screen instead of building a new one. It does nothing when no
     * challenge view is shown or the shown one is a loading view, and only out-of-band and HTML
     * types are refreshed. The cast needs the shown view's class to match the challenge's type, or
     * a ClassCastException is thrown.
     */
    final void refreshChallenge(Challenge challenge) {
        int zero = 2 % 2;
        int next = stateB + 117;
        stateA = next % 128;
        int parity = next % 2;
        ChallengeView currentChallengeView = getCurrentChallengeView();
        if (currentChallengeView != null && !(currentChallengeView instanceof LoadingChallengeView)) {
            switch (challenge.getAcsUiType()) {
                case OUT_OF_BAND:
                    ((OutOfBandChallengeView) currentChallengeView).refreshChallenge((OutOfBandChallenge) challenge);
                    return;
                case HTML_UI: {
                    ((HtmlChallengeView) currentChallengeView).refreshChallenge((HtmlChallenge) challenge);
                    int next2 = stateB + 17;
                    stateA = next2 % 128;
                    int parity2 = next2 % 2;
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Polls until the queue is empty, so pending sets that never started are discarded along with
     * the running head; each one is cancelled and its listeners removed.
     */
    final void clearAnimations() {
        int zero = 2 % 2;
        while (!this.animatorQueue.isEmpty()) {
            AnimatorSet polledSet = this.animatorQueue.poll();
            if (polledSet != null) {
                int next = stateB + 57;
                stateA = next % 128;
                if (next % 2 != 0) {
                    polledSet.cancel();
                    polledSet.removeAllListeners();
                    ((Object) null).hashCode();
                    throw null;
                }
                polledSet.cancel();
                polledSet.removeAllListeners();
            }
            int next2 = stateA + 63;
            stateB = next2 % 128;
            int parity = next2 % 2;
        }
    }

    /**
     * With an empty content frame, the view becomes the content view outright and, unless it is a
     * loading view, the listener hears onChallengeReady. Otherwise a different view is cross-faded
     * in by animateSwap, whose end callback reports readiness. Passing the view already shown does
     * nothing.
     */
    private void showView(View view) {
        int zero = 2 % 2;
        View currentView = getCurrentView();
        if (currentView == null) {
            int next = stateA + 25;
            stateB = next % 128;
            if (next % 2 == 0) {
                activity.setContentView(view);
                boolean isLoading = view instanceof LoadingChallengeView;
                int crash = 29 / 0;
                if (isLoading) {
                    return;
                }
            } else {
                activity.setContentView(view);
                if (view instanceof LoadingChallengeView) {
                    return;
                }
            }
            this.listener.onChallengeReady();
            return;
        }
        if (!currentView.equals(view)) {
            int next = stateB + 57;
            stateA = next % 128;
            int parity = next % 2;
            animateSwap(currentView, view);
        }
    }

    /**
     * Called from the animation end callback to detach the view that has just faded out.
     */
    void removeView(View view) {
        int zero = 2 % 2;
        int next = stateA + 95;
        stateB = next % 128;
        if (next % 2 == 0) {
            getContentGroup().removeView(view);
            ((Object) null).hashCode();
            throw null;
        }
        getContentGroup().removeView(view);
        int next2 = stateA + 115;
        stateB = next2 % 128;
        if (next2 % 2 == 0) {
            int crash = 82 / 0;
        }
    }

    /**
     * Looks up the activity's android.R.id.content frame on each call; it holds whatever
     * setContentView or addViewToContent placed there.
     */
    private ViewGroup getContentGroup() {
        int zero = 2 % 2;
        int next = stateB + 41;
        stateA = next % 128;
        int parity = next % 2;
        ViewGroup viewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
        int next2 = stateB + 77;
        stateA = next2 % 128;
        int parity2 = next2 % 2;
        return viewGroup;
    }

    /**
     * On an empty group the index stays 0 and getChildAt returns null, which showView takes to
     * mean nothing has been shown yet.
     */
    private View getCurrentView() {
        int zero = 2 % 2;
        int next = stateA + 5;
        stateB = next % 128;
        int parity = next % 2;
        ViewGroup contentGroup = getContentGroup();
        int childCount = contentGroup.getChildCount();
        if (childCount > 0) {
            int next2 = stateA + 61;
            stateB = next2 % 128;
            if (next2 % 2 != 0) {
                childCount--;
            }
        } else {
            childCount = 0;
        }
        return contentGroup.getChildAt(childCount);
    }

    /**
     * Goes through dispatch with keys summing to 0, which selects applyFlag; the time value passed
     * as keyC has no effect on the choice.
     */
    private static void setFlag(boolean value) {
        dispatch(new Object[]{Boolean.valueOf(value)}, -1772963764, 1772963764, (int) System.currentTimeMillis());
    }

    /**
     * Fills the keys and byte table that decodeString reads; shortTable is not set here.
     */
    private static void initTables() {
        offsetKey = -942250200;
        decodeKey = 809034268;
        byteTable = new byte[]{50, 22, 43, 24, 22, 22, 1, 44, 9, 56, 27, 23, 23, 21, 2, 21};
        encodedKey = -2094131748;
    }

    // Decodes an obfuscated string from the tables and stores it in out[0]
    private static void decodeString(int key, byte mask, int start, int seed, short shift, Object[] out) {
        int zero = 2 % 2;
        DecoderState state = new DecoderState();
        StringBuilder builder = new StringBuilder();
        // A result of -1 sets fromTable to 1, and the length is then read from the tables instead
        // of being used directly.
        int length = AndroidId.Companion.combine(key, encodedKey);
        int fromTable;
        if (length == -1) {
            fromTable = 1;
        } else {
            fromTable = 0;
        }
        if (fromTable != 0) {
            int next = stateBase + 29;
            stateCounter = next % 128;
            if (next % 2 != 0) {
                throw null;
            }
            byte[] table = byteTable;
            if (table != null) {
                int size = table.length;
                byte[] copy = new byte[size];
                for (int index = 0; index < size; index++) {
                    int next2 = stateCounter + 11;
                    stateBase = next2 % 128;
                    int parity = next2 % 2;
                    copy[index] = Request.Builder.transform(table[index]);
                }
                table = copy;
            }
            if (table != null) {
                int next2 = stateCounter + 117;
                stateBase = next2 % 128;
                length = (byte) (next2 % 2 == 0
                        ? (byte) (int) (byteTable[AndroidId.Companion.combine(start, offsetKey)]
                        | 0x22a72a72832e1589L) << (int) (encodedKey % 2497011189715703177L)
                        : (byte) (int) (byteTable[AndroidId.Companion.combine(start, offsetKey)]
                        ^ 0x22a72a72832e1589L) + (int) (encodedKey ^ 0x22a72a72832e1589L));
            } else {
                length = (short) ((short) (int) (shortTable[(int) (offsetKey ^ 0x22a72a72832e1589L) + start]
                        ^ 0x22a72a72832e1589L) + (int) (encodedKey ^ 0x22a72a72832e1589L));
            }
        }
        // When length is not positive the builder stays empty, and that empty text is what out[0]
        // receives.
        if (length > 0) {
            state.index = start + length - 2 + (int) (offsetKey ^ 0x22a72a72832e1589L) + fromTable;
            ((StringBuilder) JsonWebKey.initDecoder(state, seed, decodeKey, builder)).append(state.currentChar);
            state.previousChar = state.currentChar;
            byte[] table = byteTable;
            if (table != null) {
                int size = table.length;
                byte[] copy = new byte[size];
                for (int index = 0; index < size; index++) {
                    copy[index] = (byte) (int) (table[index] ^ 0x22a72a72832e1589L);
                }
                table = copy;
            }
            int useBytes = table != null ? 1 : 0;
            state.position = 1;
            // Each further character is the previous character plus a table entry offset by shift
            // and XORed with mask. The index walks downward, so characters come out in reverse
            // table order.
            while (state.position < length) {
                if (useBytes != 0) {
                    byte value = (byte) (int) (byteTable[state.index--] ^ 0x22a72a72832e1589L);
                    state.currentChar = (char) (state.previousChar + ((byte) (value + shift) ^ mask));
                } else {
                    short value = (short) (int) (shortTable[state.index--] ^ 0x22a72a72832e1589L);
                    state.currentChar = (char) (state.previousChar + ((short) (value + shift) ^ mask));
                    int next = stateBase + 71;
                    stateCounter = next % 128;
                    int parity = next % 2;
                }
                builder.append(state.currentChar);
                state.previousChar = state.currentChar;
                state.position++;
            }
        }
        String result = builder.toString();
        int next = stateBase + 117;
        stateCounter = next % 128;
        if (next % 2 != 0) {
            int crash = 51 / 0;
            out[0] = result;
            return;
        }
        out[0] = result;
    }

    /**
     * Returns the first content child when it is a ChallengeView, else null; refreshChallenge
     * relies on null for an empty frame or a non-challenge child.
     */
    final ChallengeView getCurrentChallengeView() {
        int zero = 2 % 2;
        int next = stateA + 111;
        stateB = next % 128;
        if (next % 2 == 0) {
            boolean isChallengeView = findCurrentView() instanceof ChallengeView;
            ((Object) null).hashCode();
            throw null;
        }
        View currentView = findCurrentView();
        if (currentView instanceof ChallengeView) {
            return (ChallengeView) currentView;
        }
        int next2 = stateB + 25;
        stateA = next2 % 128;
        if (next2 % 2 != 0) {
            throw null;
        }
        return null;
    }

    /**
     * toView must contain R.id.scrollView_content, because its result is used without a null
     * check. The incoming content is made transparent before it is added so it does not show at
     * full opacity. Both fades then run together, the old content from 1 to 0 and the new from 0
     * to 1.
     */
    private void animateSwap(final View fromView, final View toView) {
        int zero = 2 % 2;
        View fromContent = fromView.findViewById(R.id.scrollView_content);
        View toContent = toView.findViewById(R.id.scrollView_content);
        toContent.setAlpha(0.0f);
        addViewToContent(toView);
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(fromContent, View.ALPHA, 1.0f, 0.0f);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(toContent, View.ALPHA, 0.0f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(fadeOut, fadeIn);
        // The end callback finishes the swap. It drops the listener, removes fromView, retires the
        // finished set and starts the next queued one. When nothing is left queued and the new
        // view is not a loading view, it tells the listener the challenge is ready.
        animatorSet.addListener(new AnimatorListenerAdapter() {

            // The key arguments are ignored; every call goes straight to runAnimationEnd.
            private Object dispatchAnimationEnd(Object[] args, int keyA, int keyB, int keyC) {
                return runAnimationEnd(args);
            }

            private Object runAnimationEnd(Object[] args) {
                // args[0] is the listener itself and args[1] the animator that ended, as packed by
                // onAnimationEnd.
                Animator animator = (Animator) args[1];
                int zero = 2 % 2;
                int state = anonStateA;
                int low = state & 0x43;
                int next = ((state | 0x43) & ~low) + (low << 1);
                anonStateB = next % 128;
                int parity = next % 2;
                animator.removeAllListeners();
                ChallengeViewController.this.removeView(fromView);
                // refreshState takes this finished set off the queue head and starts the next one,
                // so the emptiness check below sees only sets still pending.
                ChallengeViewController.this.refreshState();
                if (ChallengeViewController.this.animatorQueue.isEmpty()) {
                    int current = anonStateB;
                    int next2 = (current ^ 0xa) + ((current & 0xa) << 1) - 1;
                    int reduced = next2 % 128;
                    anonStateA = reduced;
                    int parity2 = next2 % 2;
                    // Readiness is held back for loading views, the same rule showView applies to
                    // a first view.
                    if (!(toView instanceof LoadingChallengeView)) {
                        int low2 = reduced & 0x21;
                        int mixed = reduced ^ 0x21 | low2;
                        int next3 = (low2 & mixed) + (mixed | low2);
                        anonStateB = next3 % 128;
                        int parity3 = next3 % 2;
                        ChallengeViewController.this.listener.onChallengeReady();
                        int next4 = anonStateA + 103;
                        anonStateB = next4 % 128;
                        int parity4 = next4 % 2;
                    }
                }
                int next5 = anonStateA + 5;
                anonStateB = next5 % 128;
                if (next5 % 2 == 0) {
                    throw null;
                }
                return null;
            }

            @Override
            public final void onAnimationEnd(Animator animator) {
                dispatchAnimationEnd(new Object[]{this, animator}, 605552915, -605552915, System.identityHashCode(this));
            }
        });
        // The set starts at once only if the queue was empty; otherwise it waits until an earlier
        // end callback starts it.
        enqueueAnimation(animatorSet);
        int next = stateB + 23;
        stateA = next % 128;
        if (next % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Loading views go on top, at the end of the child list, so they cover the challenge.
     * Challenge views go to index 0 beneath the view fading out, which is the index
     * findCurrentView reads.
     */
    private void addViewToContent(View view) {
        int zero = 2 % 2;
        int next = stateB + 43;
        stateA = next % 128;
        if (next % 2 != 0) {
            getContentGroup();
            boolean isLoading = view instanceof LoadingChallengeView;
            throw null;
        }
        ViewGroup contentGroup = getContentGroup();
        if (view instanceof LoadingChallengeView) {
            contentGroup.addView(view, contentGroup.getChildCount());
            int next2 = stateA + 99;
            stateB = next2 % 128;
            int parity = next2 % 2;
            return;
        }
        contentGroup.addView(view, 0);
    }

    /**
     * The queue head is the running set, so an empty queue means nothing is running and the set is
     * added and started now. Otherwise it is only appended, and pollAnimator starts it later.
     */
    private void enqueueAnimation(AnimatorSet animatorSet) {
        int zero = 2 % 2;
        if (!this.animatorQueue.isEmpty()) {
            this.animatorQueue.add(animatorSet);
            return;
        }
        int next = stateB + 47;
        stateA = next % 128;
        int parity = next % 2;
        this.animatorQueue.add(animatorSet);
        animatorSet.start();
        int next2 = stateA + 93;
        stateB = next2 % 128;
        if (next2 % 2 == 0) {
            throw null;
        }
    }

    /**
     * Reached through dispatch with selector 1. It removes the head, the set that just ended, and
     * starts the new head if there is one; polling an empty queue returns null and changes
     * nothing.
     */
    private static Object pollAnimator(Object[] args) {
        ChallengeViewController controller = (ChallengeViewController) args[0];
        int zero = 2 % 2;
        int next = stateA + 63;
        stateB = next % 128;
        int parity = next % 2;
        controller.animatorQueue.poll();
        if (!controller.animatorQueue.isEmpty()) {
            AnimatorSet pendingSet = controller.animatorQueue.peek();
            if (pendingSet != null) {
                int next2 = stateA + 1;
                stateB = next2 % 128;
                if (next2 % 2 == 0) {
                    pendingSet.start();
                    int crash = 6 / 0;
                } else {
                    pendingSet.start();
                }
            }
        }
        return null;
    }

    /**
     * The keys sum to 1, so dispatch runs pollAnimator on this controller.
     */
    private void refreshState() {
        dispatch(new Object[]{this}, -2039612160, 2039612161, System.identityHashCode(this));
    }

    /**
     * The keys sum to 2, so dispatch returns the content group's child at index 0, or null when
     * the group is empty.
     */
    private View findCurrentView() {
        return (View) dispatch(new Object[]{this}, 407715232, -407715230, System.identityHashCode(this));
    }
}
