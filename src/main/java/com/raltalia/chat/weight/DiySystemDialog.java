/*
 * Builds a dialog with no title bar whose inflated content is a message and two text buttons on a
 * white rounded card, 80% of the screen wide. The Builder only records texts and listeners. Each
 * call to build() creates a fresh dialog and wires the two taps to the listeners, passing the
 * dialog and BUTTON_NEGATIVE or BUTTON_POSITIVE. Nothing here dismisses the dialog on a tap, so
 * each listener must do that itself.
 */
package com.raltalia.chat.weight;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.raltalia.chat.R;

/**
 * A system-style dialog: a message over a cancel (negative) and a confirm (positive) button.
 * Each button hands the dialog to its listener, which decides whether to dismiss it.
 */
public class DiySystemDialog extends Dialog {

    /**
     * Private so dialogs come only from Builder.build().
     */
    private DiySystemDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String message;
        private String negativeText;
        private String positiveText;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * The negative text is resolved from a string resource at once, while the positive text is
         * taken as given.
         */
        public Builder setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
            this.negativeText = context.getString(textRes);
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public DiySystemDialog build() {
            final DiySystemDialog dialog = new DiySystemDialog(context);
            // Must run before setContentView below, since a window feature can't be requested once
            // content is added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View content = LayoutInflater.from(context).inflate(R.layout.dialog_diy_system, null);
            float density = context.getResources().getDisplayMetrics().density;
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            // The radius is in pixels: 8 dp at density 2.0 gives 16 px.
            background.setCornerRadius(8 * density);
            content.setBackground(background);

            TextView messageView = content.findViewById(R.id.dialog_message);
            TextView negativeView = content.findViewById(R.id.dialog_negative);
            TextView positiveView = content.findViewById(R.id.dialog_positive);
            messageView.setText(message);
            negativeView.setText(negativeText);
            positiveView.setText(positiveText);
            negativeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read from the Builder at tap time, so it is whatever
                    // the Builder holds when the button is tapped.
                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            });
            positiveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            dialog.setContentView(content);

            Window window = dialog.getWindow();
            // A transparent window background lets only the rounded white card show, so the
            // corners are not filled by the dialog theme's background.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            // On a 720 px wide display the dialog is 576 px wide, and its height follows the
            // content.
            params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            return dialog;
        }
    }
}
