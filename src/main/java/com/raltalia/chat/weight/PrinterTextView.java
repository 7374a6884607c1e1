/*
 * startPrint posts printNext on the view's handler. Each run shows one more character of printText
 * and reposts itself 100 ms later until the whole text is shown.
 */
package com.raltalia.chat.weight;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A TextView that types its text out one character at a time.
 */
public class PrinterTextView extends AppCompatTextView {

    private static final long CHAR_DELAY_MS = 100;

    private String printText = "";
    private int printedLength;

    private final Runnable printNext = new Runnable() {
        @Override
        public void run() {
            // Steps by code point so a surrogate pair is never split: "ab" shows "a" at 100 ms and
            // "ab" at 200 ms.
            printedLength += Character.charCount(printText.codePointAt(printedLength));
            setText(printText.substring(0, printedLength));
            if (printedLength < printText.length()) {
                postDelayed(this, CHAR_DELAY_MS);
            }
        }
    };

    public PrinterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPrintText(String text) {
        this.printText = text;
    }

    /**
     * Clears the view and types the print text from its start, stopping any earlier typing.
     */
    public void startPrint() {
        // Dropping any pending run first keeps two typings from interleaving.
        removeCallbacks(printNext);
        printedLength = 0;
        setText("");
        if (printText.length() > 0) {
            postDelayed(printNext, CHAR_DELAY_MS);
        }
    }
}
