/*
 * Declares the two interfaces through which ChatinfoActivity and ChatinfoPresenter talk. The
 * presenter fetches one entry by key and reports back through showChatInfo, between calls to
 * showLoading and hideLoading.
 */
package com.raltalia.chat.ui.activity.chatinfo;

import com.raltalia.chat.bean.ChatInfoBean;
import com.raltalia.chat.ui.mvp.MvpPresenter;
import com.raltalia.chat.ui.mvp.MvpView;

public class ChatinfoContract {
    interface ChatinfoView extends MvpView {
        void showChatInfo(ChatInfoBean.DataBean data);

        void showLoading();

        void hideLoading();


    }

    interface Presenter extends MvpPresenter<ChatinfoView> {

        /**
         * The implementation takes a path argument and sends it to the server under the key
         * "name".
         */
        void loadChatInfo(String name);

    }
}
