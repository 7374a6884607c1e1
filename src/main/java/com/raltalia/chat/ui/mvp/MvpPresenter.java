package com.raltalia.chat.ui.mvp;

/**
 * The base activity and fragment attach their view after creating the presenter and detach it
 * when the view goes away.
 */
public interface MvpPresenter<V extends MvpView> {

    void attachView(V view);

    void detachView();
}
