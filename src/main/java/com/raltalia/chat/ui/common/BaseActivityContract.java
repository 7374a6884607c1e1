/*
 * Declares the one-time setup callback that MVP activities receive once their layout and presenter
 * exist.
 */
package com.raltalia.chat.ui.common;

import android.os.Bundle;

/**
 * MVPBaseActivity calls initViews(Bundle) at the end of its onCreate.
 */
public class BaseActivityContract {

    public interface BaseActivityCallback {
        void initViews(Bundle savedInstanceState);
    }
}
