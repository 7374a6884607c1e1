/*
 * Inflates a layout holding a LabelsView and exposes it as a public field. It makes the window
 * full-width, as tall as its content, and dismissable by back or a tap outside.
 */
package com.raltalia.chat.weight;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.raltalia.chat.R;

/**
 * A full-width drop-down holding a LabelsView; the caller fills the labels and handles taps.
 */
public class LabelsPopupWindow extends PopupWindow {

    public LabelsView labelsView;

    public LabelsPopupWindow(Activity activity) {
        super(activity);
        View content = LayoutInflater.from(activity).inflate(R.layout.popup_labels, null);
        labelsView = content.findViewById(R.id.labels_view);

        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Without a non-null background, older platforms don't dismiss the popup on outside taps.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }
}
