/*
 * Declares the two sides of the chat-list screen: a view that shows loading, errors and a page of
 * chat entries, and a presenter that fetches one page by type, page, limit and channel.
 */
package com.raltalia.chat.ui.fragment.schatlist;

import com.raltalia.chat.bean.ChatListBean;
import com.raltalia.chat.ui.mvp.MvpPresenter;
import com.raltalia.chat.ui.mvp.MvpView;

import java.util.List;

public class ChatListContract {
    interface ChatListView extends MvpView {
        public void showLoading();
        public void showError(int code, String msg);
        public void hideLoading();
        public void showChatList(List<ChatListBean.DataBeanX.DataBean> data);

    }

    interface ChatListPresenter extends MvpPresenter<ChatListView> {
        public void  loadChatList(String type,String page,String limit,String channel);
    }
}
