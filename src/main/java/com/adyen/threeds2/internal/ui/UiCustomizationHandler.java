/*
 * Styles the challenge screen from the merchant's settings. Every call arrives through the static
 * invoke, which takes the handler out of its argument array and passes on either a window or a
 * view. A view is styled by its class and, for buttons and labels, by its layout id, which picks
 * the matching toolbar, button, text box or label settings. Each setter runs only when its setting
 * is present, so a missing customization object or color leaves the view as it was.
 */
package com.adyen.threeds2.internal.ui;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.adyen.threeds2.R;
import com.adyen.threeds2.customization.ButtonCustomization;
import com.adyen.threeds2.customization.Customization;
import com.adyen.threeds2.customization.LabelCustomization;
import com.adyen.threeds2.customization.ScreenCustomization;
import com.adyen.threeds2.customization.TextBoxCustomization;
import com.adyen.threeds2.customization.ToolbarCustomization;
import com.adyen.threeds2.customization.UiCustomization;
import com.adyen.threeds2.exception.InvalidInputException;
import com.adyen.threeds2.internal.ui.widget.ToolbarView;

/**
 * Applies the merchant's {@link UiCustomization} to the challenge window and to each view that {@link ViewFactory}
 * creates. Settings the merchant left unset keep the views' own style.
 */
public final class UiCustomizationHandler {
    private final UiCustomization uiCustomization;

    public UiCustomizationHandler(UiCustomization uiCustomization) {
        this.uiCustomization = uiCustomization;
    }

    /**
     * The key arguments select the operation: keys summing to 1 customize the view args[1] (with its attributes
     * args[2]), any other keys customize the window args[1]. args[0] is the handler.
     */
    public static Object invoke(Object[] args, int keyA, int keyB, int keyC) {
        UiCustomizationHandler handler = (UiCustomizationHandler) args[0];
        // keyA 0 and keyB 1 sum to 1 and style a view; keyA 2 and keyB 0 sum to 2 and style the
        // window.
        if (keyA + keyB == 1) {
            handler.customizeView((View) args[1], (AttributeSet) args[2]);
        } else {
            handler.customizeWindow((Window) args[1]);
        }
        return null;
    }

    private void customizeWindow(Window window) {
        ScreenCustomization screen = uiCustomization.getScreenCustomization();
        if (screen == null) {
            return;
        }
        Integer statusBarColor = color(screen.getStatusBarColor());
        if (statusBarColor != null) {
            window.setStatusBarColor(statusBarColor);
        }
        Integer backgroundColor = color(screen.getBackgroundColor());
        if (backgroundColor != null) {
            // The color goes on the window as a ColorDrawable, not on a view, so it shows behind
            // the whole challenge layout.
            window.setBackgroundDrawable(new ColorDrawable(backgroundColor));
        }
    }

    private void customizeView(View view, AttributeSet attributeSet) {
        // The order matters: Button and EditText are both TextView subclasses in Android, so they
        // must be tested before the TextView branch, or they would get label colors.
        if (view instanceof ToolbarView) {
            customizeToolbar((ToolbarView) view, uiCustomization.getToolbarCustomization());
        } else if (view instanceof Button) {
            customizeButton((Button) view, buttonCustomization(view.getId()));
        } else if (view instanceof EditText) {
            TextBoxCustomization textBox = uiCustomization.getTextBoxCustomization();
            // A text box takes only its text color here.
            setTextColor((TextView) view, textBox == null ? null : textBox.getTextColor());
        } else if (view instanceof TextView) {
            customizeLabel((TextView) view, uiCustomization.getLabelCustomization());
        }
    }

    private static void customizeToolbar(ToolbarView toolbar, ToolbarCustomization customization) {
        if (customization == null) {
            return;
        }
        Integer backgroundColor = color(customization.getBackgroundColor());
        if (backgroundColor != null) {
            toolbar.setBackgroundColor(backgroundColor);
        }
        Integer textColor = color(customization.getTextColor());
        if (textColor != null) {
            // One text color serves both the title and the cancel button text.
            toolbar.setTitleTextColor(textColor);
            toolbar.setCancelButtonTextColor(textColor);
        }
        if (customization.getHeaderText() != null) {
            toolbar.setTitle(customization.getHeaderText());
        }
        if (customization.getButtonText() != null) {
            toolbar.setCancelButtonText(customization.getButtonText());
        }
    }

    private static void customizeButton(Button button, ButtonCustomization customization) {
        if (customization == null) {
            return;
        }
        setTextColor(button, customization.getTextColor());
        Integer backgroundColor = color(customization.getBackgroundColor());
        if (backgroundColor != null) {
            // A tint list recolors the button's own background drawable, keeping its shape, with
            // one color for every state.
            button.setBackgroundTintList(ColorStateList.valueOf(backgroundColor));
        }
    }

    private static void customizeLabel(TextView textView, LabelCustomization customization) {
        if (customization == null) {
            return;
        }
        // A text view with any other id, including one without an id, takes the plain text color.
        if (textView.getId() == R.id.textView_infoHeader) {
            setTextColor(textView, customization.getHeadingTextColor());
        } else if (textView.getId() == R.id.textView_infoLabel) {
            setTextColor(textView, customization.getInputLabelTextColor());
        } else {
            setTextColor(textView, customization.getTextColor());
        }
    }

    /**
     * The button customization for the challenge button with the given id, or null for other buttons.
     */
    private ButtonCustomization buttonCustomization(int viewId) {
        UiCustomization.ButtonType type;
        if (viewId == R.id.button_continue) {
            type = UiCustomization.ButtonType.CONTINUE;
        } else if (viewId == R.id.button_next) {
            type = UiCustomization.ButtonType.NEXT;
        } else if (viewId == R.id.button_resend) {
            type = UiCustomization.ButtonType.RESEND;
        } else if (viewId == R.id.button_cancel) {
            type = UiCustomization.ButtonType.CANCEL;
        } else {
            // Buttons outside these four ids get no customization.
            return null;
        }
        try {
            return uiCustomization.getButtonCustomization(type);
        } catch (InvalidInputException e) {
            return null;
        }
    }

    private static void setTextColor(TextView textView, String hexColor) {
        Integer textColor = color(hexColor);
        if (textColor != null) {
            textView.setTextColor(textColor);
        }
    }

    private static Integer color(String hexColor) {
        // A null color string means unset and yields null, which every caller takes as
        // leave-as-is; a non-null string is parsed as a hex color code.
        return hexColor == null ? null : Customization.parseHexColorCode(hexColor);
    }
}
