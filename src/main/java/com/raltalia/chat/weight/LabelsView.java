/*
 * Each label is a TextView built in code whose state-list colours and background follow
 * setSelected, so the selection is just the children's selected flags. setLabels rebuilds the
 * children and keeps each item in labelDatas at its child's index. onClick applies the select
 * type, then reports the tapped item. onMeasure and onLayout walk the visible children with the
 * same wrapping rule, the first to size the view and the second to place the labels.
 */
package com.raltalia.chat.weight;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out clickable TextView labels in rows that wrap at the view's width. A selected label has
 * setSelected(true), which its default background and text colours show.
 */
public class LabelsView extends ViewGroup implements View.OnClickListener {

    private static final int COLOR_NORMAL_BG = 0xFFF2F2F2;
    private static final int COLOR_SELECTED_BG = 0xFFFF6B6B;
    private static final int COLOR_NORMAL_TEXT = 0xFF333333;
    private static final int COLOR_SELECTED_TEXT = 0xFFFFFFFF;

    /**
     * Parallel to the children: labelDatas.get(i) is the item shown by getChildAt(i), and
     * setLabels clears and fills both together.
     */
    private final List<Object> labelDatas = new ArrayList<>();
    private OnLabelClickListener onLabelClickListener;
    private SelectType selectType = SelectType.NONE;
    /** Selected whenever labels are set; -1 selects nothing. */
    private int selectedPosition = -1;

    /**
     * Gaps between labels on a line and between lines, in pixels: 10 dp, so 20 px at density 2.0.
     */
    private final int horizontalSpacing;
    private final int verticalSpacing;

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        horizontalSpacing = dp(10);
        verticalSpacing = dp(10);
    }

    /**
     * Replaces all labels with one label per item; the provider gives each label's text.
     */
    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        removeAllViews();
        labelDatas.clear();
        if (labels != null) {
            for (int i = 0; i < labels.size(); i++) {
                T data = labels.get(i);
                TextView label = createLabel();
                // The provider also gets the new TextView, so it may style the label besides
                // returning its text.
                label.setText(provider.getLabelText(label, i, data));
                label.setOnClickListener(this);
                labelDatas.add(data);
                addView(label);
            }
        }
        // Re-applies the sticky position from setSelectedPosition; a position past the new list's
        // end is kept but leaves nothing selected.
        if (selectedPosition >= 0 && selectedPosition < getChildCount()) {
            setSelects(selectedPosition);
        }
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        this.onLabelClickListener = listener;
    }

    /**
     * Decides what a tap does to the selection. Clears the current selection.
     */
    public void setSelectType(SelectType selectType) {
        this.selectType = selectType;
        clearSelects();
    }

    /**
     * Selects exactly the given positions, whatever the select type.
     */
    public void setSelects(int... positions) {
        clearSelects();
        for (int position : positions) {
            if (position >= 0 && position < getChildCount()) {
                getChildAt(position).setSelected(true);
            }
        }
    }

    /**
     * Selects the position now and each time labels are set later.
     */
    public void setSelectedPosition(int position) {
        // Stored even when no label exists at it yet, so a later setLabels selects it; -1 turns
        // this off and clears the selection.
        this.selectedPosition = position;
        setSelects(position);
    }

    @Override
    public void onClick(View v) {
        // A view that is no longer a child gives -1, and its tap is ignored.
        int position = indexOfChild(v);
        if (position < 0) {
            return;
        }
        // Tapping an already selected label keeps it, so a SINGLE_IRREVOCABLY selection can move
        // but never be emptied; under NONE nothing changes. The listener runs after this either
        // way.
        if (selectType == SelectType.SINGLE_IRREVOCABLY && !v.isSelected()) {
            setSelects(position);
        }
        if (onLabelClickListener != null) {
            onLabelClickListener.onLabelClick((TextView) v, labelDatas.get(position), position);
        }
    }

    private void clearSelects() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
        }
    }

    private TextView createLabel() {
        TextView label = new TextView(getContext());
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        label.setGravity(Gravity.CENTER);
        label.setSingleLine(true);
        label.setPadding(dp(12), dp(6), dp(12), dp(6));
        // The first matching state wins, so the selected entry must precede the empty catch-all;
        // the background below uses the same order.
        label.setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{COLOR_SELECTED_TEXT, COLOR_NORMAL_TEXT}));
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_selected}, roundRect(COLOR_SELECTED_BG));
        background.addState(new int[]{}, roundRect(COLOR_NORMAL_BG));
        label.setBackground(background);
        return label;
    }

    private GradientDrawable roundRect(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dp(15));
        return drawable;
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 10 dp is 20 px at density 2.0 and 15 px at density 1.5.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // The line width available inside the padding; UNSPECIFIED means lines never wrap.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int widest = 0;
        int contentHeight = 0;
        boolean firstLine = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // A label wraps only when its line already holds one, so a label wider than
            // maxLineWidth still gets a line of its own. With 20 px spacing and a maxLineWidth of
            // 300, widths 120 and 120 share a line (260). Adding 80 would make 360, so it wraps,
            // and the height is the first line's tallest label plus 20 plus the second line's.
            if (lineWidth > 0 && lineWidth + horizontalSpacing + childWidth > maxLineWidth) {
                contentHeight += (firstLine ? 0 : verticalSpacing) + lineHeight;
                firstLine = false;
                widest = Math.max(widest, lineWidth);
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? horizontalSpacing : 0) + childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // The loop never adds the last line, and an empty or all-GONE view adds nothing.
        if (lineWidth > 0) {
            contentHeight += (firstLine ? 0 : verticalSpacing) + lineHeight;
            widest = Math.max(widest, lineWidth);
        }

        int width = resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Same rule as onMeasure: x already includes the gap after the previous label, so this
            // test equals lineWidth + spacing + childWidth > maxLineWidth, and a line's first
            // label never wraps.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                // Labels on a line are top-aligned, and the next line starts below this line's
                // tallest label.
                y += lineHeight + verticalSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + childWidth, y + childHeight);
            x += childWidth + horizontalSpacing;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    /**
     * What a tap does: NONE leaves the selection alone, SINGLE_IRREVOCABLY selects one label that a
     * second tap does not clear.
     */
    public enum SelectType {
        NONE, SINGLE_IRREVOCABLY
    }
}
