package com.raltalia.chat.ui.mvp;

/**
 * Marker for the view side of a contract; each contract adds its own view methods.
 */
public interface MvpView {
}
