/*
 * Loads the chat titles from CaseClassRequest, parses the response body with Gson into a
 * ChatTitleBean, and passes either the title list or an error to the attached view. A code of 1
 * means success; any other code forwards the server's code and message, while network or parsing
 * failures send code 0 with an empty message.
 */
package com.raltalia.chat.ui.fragment.chatlist;

import com.google.gson.GsonBuilder;

import com.raltalia.chat.api.request.CaseClassRequest;
import com.raltalia.chat.bean.ChatTitleBean;
import com.raltalia.chat.ui.mvp.BasePresenter;

import okhttp3.ResponseBody;

import rx.Subscriber;

public class ChatlistPresenterImpl extends BasePresenter<ChatlistContract.ChatlistView> implements ChatlistContract.ChatlistPresenter {
    @Override
    public void loadTitles() {
        view.showLoading();
        new CaseClassRequest().fetchCaseClass().subscribe(new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
                // Returns without touching the view when none is attached.
                if (view == null) {
                    return;
                }
                view.hideLoading();
                view.showError(0, "");
            }
            @Override
            public void onNext(ResponseBody responseBody) {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                // The try also covers exceptions thrown from showTitles or showError, which then
                // end as the generic error.
                try {
                    String json = responseBody.string();
                    ChatTitleBean chatTitleBean = new GsonBuilder().create().fromJson(json, ChatTitleBean.class);
                    if (chatTitleBean.getCode() == 1) {
                        view.showTitles(chatTitleBean.getData());
                    } else {
                        view.showError(chatTitleBean.getCode(), chatTitleBean.getMsg());
                    }
                } catch (Exception e) {
                        e.printStackTrace();
                        view.showError(0, "");
                }
            }
        });
    }
}
