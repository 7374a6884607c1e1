/*
 * Pairs the update view callbacks with the presenter's checkUpdate call, implemented by
 * MainActivity and UpdatePresenter.
 */
package com.raltalia.chat.ui.activity.main;

import com.raltalia.chat.bean.UpdateBean;
import com.raltalia.chat.ui.mvp.MvpPresenter;
import com.raltalia.chat.ui.mvp.MvpView;

public class UpdateContract {
    interface UpdateView extends MvpView {
        void showLoading();

        void hideLoading();
        void showUpdate(UpdateBean.DataBean data);
    }

    interface Presenter extends MvpPresenter<UpdateView> {
        void checkUpdate(String type);
    }
}
