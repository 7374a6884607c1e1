/*
 * Defines the contract between the video search screen and its presenter. The presenter runs paged
 * searches and reports back through loading, result and error callbacks.
 */
package com.raltalia.chat.ui.fragment.video;

import com.raltalia.chat.bean.SearchResultBean;
import com.raltalia.chat.ui.mvp.MvpPresenter;
import com.raltalia.chat.ui.mvp.MvpView;

import java.util.List;

public class VideoContract {
    interface VideoView extends MvpView {
        void showResults(List<SearchResultBean.DataBeanX.DataBean> resultBean);

        void showError(int errorCode, String errorMsg);

        // 加载中
        void showLoading();

        // 加载完成
        void hideLoading();
    }

    interface Presenter extends MvpPresenter<VideoView> {
        /**
         * Every paging value travels as a string. The fragment builds each one by concatenation,
         * such as "" + page.
         */
        void search(String type, String title, String uid, String page, String pagesize, String channel);
    }
}
