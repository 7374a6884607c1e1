/*
 * Pairs the profile screen's view callbacks with its presenter: the presenter loads user info or
 * binds a WeChat code by uid and reports back only through these view methods.
 */
package com.raltalia.chat.ui.fragment.me;

import com.raltalia.chat.bean.UserBean;
import com.raltalia.chat.ui.mvp.MvpPresenter;
import com.raltalia.chat.ui.mvp.MvpView;

public class MeContract {
    public interface MeView extends MvpView {
        void showLoading();

        void hideLoading();

        void showError(int errorCode, String errorMsg);

        void showUserInfo(UserBean.DataBean userInfo);

        void showMessage(String message);

        void onBindSuccess(String uid);
    }

    interface MePresenter extends MvpPresenter<MeView> {
        void loadUserInfo(String uid);

        void bindWeChat(String uid, String wechatCode);
    }
}
