package com.raltalia.chat.ui.activity.chatinfo;

import c.c.a.g_2;

import com.raltalia.chat.api.request.ChatInfoRequest;
import com.raltalia.chat.bean.ChatInfoBean;
import com.raltalia.chat.ui.mvp.BasePresenter;

import d.f0;

import g.n;

import java.util.HashMap;
import java.util.Map;

public class ChatinfoPresenter extends BasePresenter<ChatinfoContract.View2> implements ChatinfoContract.Presenter {




    @Override
    public void loadChatInfo(String path) {
        view.showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("name", path);
        new ChatInfoRequest().send(map).a(new n<f0>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // If view is null by the time the reply comes back, the result is dropped.
                if (view == null) return;
                view.hideLoading();
            }

            @Override
            public void onNext(f0 responseBody) {
                if (view == null) return;
                view.hideLoading();
                try {
                    String body = responseBody.string();
                    ChatInfoBean chatInfoBean = new g_2().a().a(body, ChatInfoBean.class);
                    // Only code 1 shows the entry. Any other code, or a parse failure, hides the
                    // dialog and leaves the page blank.
                    if (chatInfoBean.getCode() == 1) {
                        view.showChatInfo(chatInfoBean.getData());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
