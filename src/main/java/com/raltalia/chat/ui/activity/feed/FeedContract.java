/*
 * Declares how FeedActivity and FeedPresenter talk. The presenter loads tags and submits one
 * feedback entry, and it reports back through showTags, showMessage, the loading pair and
 * enableSubmit.
 */
package com.raltalia.chat.ui.activity.feed;

import com.raltalia.chat.bean.FeedTagBean;
import com.raltalia.chat.ui.mvp.MvpPresenter;
import com.raltalia.chat.ui.mvp.MvpView;

import java.util.List;

public class FeedContract {
    interface FeedView extends MvpView {
        void showTags(List<FeedTagBean.DataBean> data);

        void showLoading();

        void hideLoading();

        void showMessage(String msg);

        /**
         * Lets the presenter turn the submit button back on after a request ends.
         */
        void enableSubmit();
    }

    interface Presenter extends MvpPresenter<FeedView> {

        void loadTags();


        /**
         * The view calls this only after checking that all three values are non-empty.
         */
        void submitFeed(String selectedTagId, String content, String contact);
    }
}
