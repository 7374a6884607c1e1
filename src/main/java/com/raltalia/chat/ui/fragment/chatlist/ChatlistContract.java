/*
 * Declares the contract between the chat-title list screen and its presenter: the presenter loads
 * titles, and the view shows loading, errors or the loaded titles.
 */
package com.raltalia.chat.ui.fragment.chatlist;

import com.raltalia.chat.bean.ChatTitleBean;
import com.raltalia.chat.ui.mvp.MvpPresenter;
import com.raltalia.chat.ui.mvp.MvpView;

import java.util.List;

public class ChatlistContract {
    interface ChatlistView extends MvpView {
        void showLoading();
        void showError(int errorCode, String msg);
        void hideLoading();
        void showTitles(List<ChatTitleBean.DataBean> data);
    }
    interface ChatlistPresenter extends MvpPresenter<ChatlistView> {
        void loadTitles();
    }
}
