/*
 * Tracks fragments by the tag prefix plus the tab index. setCurrentTab adds the selected tab's
 * fragment if no fragment carries its tag, shows it otherwise, and hides the rest, all in one
 * transaction. init first removes leftover tagged fragments synchronously, then reselects the
 * remembered tab or tab 0. Each style setter restyles every existing tab through updateTabs, so
 * calling it before or after addTabItem gives the same look. dp rounds to the nearest pixel, e.g.
 * 25 at density 1.5 gives 38. Fragment classes need an accessible no-argument constructor;
 * otherwise newFragment throws IllegalArgumentException.
 */
package com.hjm.bottomtabbar;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the BottomTabBar library (com.hjm:BottomTabBar), which no registry serves.
 * From top to bottom it holds the content area, the divider line and one tab per addTabItem
 * (icon over title). The selected tab's fragment is shown in the content area through the given
 * FragmentManager; each fragment is added once and then only shown or hidden, so it keeps its
 * state. Sizes are in dp, the font size in sp. The first tab is shown as soon as there is a tab
 * and a FragmentManager.
 */
public class BottomTabBar extends LinearLayout {
    private static final String TAG_PREFIX = "BottomTabBar:";

    private final FrameLayout content;
    private final View divider;
    private final LinearLayout tabRow;
    private final List<Tab> tabs = new ArrayList<>();

    private FragmentManager fragmentManager;
    private int currentTab = -1;
    private double imgWidth = 25;
    private double imgHeight = 25;
    private double fontSize = 12;
    private double paddingTop = 5;
    private double paddingMiddle = 2;
    private double paddingBottom = 5;
    private int selectColor = 0xFF333333;
    private int unselectColor = 0xFF999999;

    public BottomTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        content = new FrameLayout(context);
        content.setId(View.generateViewId());
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        divider = new View(context);
        divider.setBackgroundColor(0xFFEEEEEE);
        addView(divider, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        tabRow = new LinearLayout(context);
        tabRow.setOrientation(HORIZONTAL);
        addView(tabRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Fragments that a FragmentManager restored from an earlier instance of this bar are dropped,
     * because they refer to that bar's content area.
     */
    public BottomTabBar init(FragmentManager manager) {
        fragmentManager = manager;
        FragmentTransaction transaction = null;
        for (Fragment fragment : manager.getFragments()) {
            if (fragment != null && fragment.getTag() != null && fragment.getTag().startsWith(TAG_PREFIX)) {
                if (transaction == null) {
                    transaction = manager.beginTransaction();
                }
                transaction.remove(fragment);
            }
        }
        if (transaction != null) {
            transaction.commitNowAllowingStateLoss();
        }
        if (!tabs.isEmpty()) {
            int tab = currentTab < 0 ? 0 : currentTab;
            currentTab = -1;
            setCurrentTab(tab);
        }
        return this;
    }

    public BottomTabBar setImgSize(double width, double height) {
        imgWidth = width;
        imgHeight = height;
        updateTabs();
        return this;
    }

    public BottomTabBar setFontSize(double size) {
        fontSize = size;
        updateTabs();
        return this;
    }

    public BottomTabBar setTabPadding(double top, double middle, double bottom) {
        paddingTop = top;
        paddingMiddle = middle;
        paddingBottom = bottom;
        updateTabs();
        return this;
    }

    public BottomTabBar setChangeColor(int select, int unselect) {
        selectColor = select;
        unselectColor = unselect;
        updateTabs();
        return this;
    }

    public BottomTabBar addTabItem(String name, int selectedRes, int normalRes, Class fragmentClass) {
        final Tab tab = new Tab(selectedRes, normalRes, fragmentClass);
        final int index = tabs.size();
        tab.layout = new LinearLayout(getContext());
        tab.layout.setOrientation(VERTICAL);
        tab.layout.setGravity(Gravity.CENTER_HORIZONTAL);
        tab.icon = new ImageView(getContext());
        tab.icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        tab.title = new TextView(getContext());
        tab.title.setText(name);
        tab.title.setGravity(Gravity.CENTER);
        tab.layout.addView(tab.icon);
        tab.layout.addView(tab.title);
        tab.layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentTab(index);
            }
        });
        tabRow.addView(tab.layout, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        tabs.add(tab);
        updateTabs();
        if (index == 0 && fragmentManager != null) {
            setCurrentTab(0);
        }
        return this;
    }

    public BottomTabBar setDividerColor(int color) {
        divider.setBackgroundColor(color);
        return this;
    }

    public BottomTabBar isShowDivider(boolean show) {
        divider.setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    /**
     * An index without a tab is ignored.
     */
    public BottomTabBar setCurrentTab(int index) {
        if (index < 0 || index >= tabs.size()) {
            return this;
        }
        currentTab = index;
        updateTabs();
        if (fragmentManager == null) {
            return this;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < tabs.size(); i++) {
            Fragment fragment = fragmentManager.findFragmentByTag(TAG_PREFIX + i);
            if (i == index) {
                if (fragment == null) {
                    transaction.add(content.getId(), newFragment(tabs.get(i).fragmentClass), TAG_PREFIX + i);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
        return this;
    }

    private static Fragment newFragment(Class fragmentClass) {
        try {
            return (Fragment) fragmentClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("cannot create " + fragmentClass.getName(), e);
        }
    }

    private void updateTabs() {
        for (int i = 0; i < tabs.size(); i++) {
            Tab tab = tabs.get(i);
            boolean selected = i == currentTab;
            tab.layout.setPadding(0, dp(paddingTop), 0, dp(paddingBottom));
            LayoutParams iconParams = new LayoutParams(dp(imgWidth), dp(imgHeight));
            iconParams.bottomMargin = dp(paddingMiddle);
            tab.icon.setLayoutParams(iconParams);
            tab.icon.setImageResource(selected ? tab.selectedRes : tab.normalRes);
            tab.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) fontSize);
            tab.title.setTextColor(selected ? selectColor : unselectColor);
        }
    }

    private int dp(double value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5);
    }

    private static class Tab {
        final int selectedRes;
        final int normalRes;
        final Class fragmentClass;
        LinearLayout layout;
        ImageView icon;
        TextView title;

        Tab(int selectedRes, int normalRes, Class fragmentClass) {
            this.selectedRes = selectedRes;
            this.normalRes = normalRes;
            this.fragmentClass = fragmentClass;
        }
    }
}
