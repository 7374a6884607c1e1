package com.raltalia.chat.ui.fragment.schatlist;

import c.c.a.g_2;

import com.raltalia.chat.bean.ChatListBean;
import com.raltalia.chat.api.request.ChatListRequest;
import com.raltalia.chat.ui.mvp.BasePresenter;

import d.f0;

import g.n;

import java.util.HashMap;
import java.util.Map;

public class ChatListPresenterImpl extends BasePresenter<ChatListContract.ChatListView> implements ChatListContract.ChatListPresenter {

    @Override
    public void loadChatList(String path, String page, String limit, String channel) {
        // Every response or error clears the loading state through hideLoading, but onCompleted
        // does not.
        view.showLoading();
        Map<String, String> map = new HashMap<>();
        // The fragment's type value is sent under the key "path".
        map.put("path", path);
        map.put("page", page);
        map.put("limit", limit);
        map.put("channel", channel);
        new ChatListRequest().send(map).a(new n<f0>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The view may be detached before the response arrives, so the result is dropped
                // in that case.
                if (view == null) {
                    return;
                }
                view.hideLoading();
                view.showError(0, "");
            }

            @Override
            public void onNext(f0 responseBody) {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                String resultResponse = null;
                try {
                    resultResponse = responseBody.string();
                    ChatListBean bean = new g_2().a().a(resultResponse, ChatListBean.class);
                    // Code 1 is success. Any other code is forwarded together with the server's
                    // message.
                    if (bean.getCode() == 1) {
                        view.showChatList(bean.getData().getData());
                    } else {
                        view.showError(bean.getCode(), bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
