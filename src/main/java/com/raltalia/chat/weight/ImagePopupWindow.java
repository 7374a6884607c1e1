/*
 * Inflates the sheet layout, exposes its three rows and the save row's label as public fields, and
 * sets up the window. The caller attaches the row listeners and shows it.
 */
package com.raltalia.chat.weight;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltalia.chat.R;

/**
 * A full-width sheet with save, share and cancel rows, shown at the bottom of the screen. The
 * caller wires the rows through the public fields.
 */
public class ImagePopupWindow extends PopupWindow {

    public RelativeLayout cancelLayout;
    public RelativeLayout saveLayout;
    public RelativeLayout shareLayout;
    /**
     * Public so the caller can change the save row's text.
     */
    public TextView saveText;

    public ImagePopupWindow(Activity activity) {
        super(activity);
        View content = LayoutInflater.from(activity).inflate(R.layout.popup_image, null);
        cancelLayout = content.findViewById(R.id.cancel_layout);
        saveLayout = content.findViewById(R.id.save_layout);
        shareLayout = content.findViewById(R.id.share_layout);
        saveText = content.findViewById(R.id.save_text);

        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable together let the back key or a tap outside dismiss the
        // sheet; older platforms also need the non-null background set below for that.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // The platform's input-method animation makes the sheet slide in and out like the
        // keyboard.
        setAnimationStyle(android.R.style.Animation_InputMethod);
    }
}
