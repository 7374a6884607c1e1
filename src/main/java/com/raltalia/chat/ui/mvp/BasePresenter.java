/*
 * Keeps the view reference for a presenter while its screen is alive. Subclasses read the
 * protected view field directly.
 */
package com.raltalia.chat.ui.mvp;

/**
 * Created by the base activity or fragment through the public no-argument constructor. view is
 * null before attachView and after detachView, so every async callback checks it first.
 */
public abstract class BasePresenter<V extends MvpView> implements MvpPresenter<V> {
    protected V view;

    public BasePresenter() {
    }

    @Override
    public void attachView(V view) {
        // A second attach replaces the earlier view without detaching it.
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }
}
