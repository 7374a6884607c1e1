/*
 * Fetches one chat info entry and hands it to the attached view. loadChatInfo opens the loading
 * dialog and sends the key as the "name" field through CaseInfoRequest. When the response arrives,
 * it closes the dialog, parses the JSON with Gson and calls showChatInfo only when the code is 1.
 * Both callbacks that touch the view check it for null first, so a detached view receives nothing.
 */
package com.raltalia.chat.ui.activity.chatinfo;

import com.google.gson.GsonBuilder;

import com.raltalia.chat.api.request.CaseInfoRequest;
import com.raltalia.chat.bean.ChatInfoBean;
import com.raltalia.chat.ui.mvp.BasePresenter;

import okhttp3.ResponseBody;

import rx.Subscriber;

import java.util.HashMap;
import java.util.Map;

public class ChatinfoPresenter extends BasePresenter<ChatinfoContract.ChatinfoView> implements ChatinfoContract.Presenter {




    @Override
    public void loadChatInfo(String path) {
        view.showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("name", path);
        new CaseInfoRequest().send(map).subscribe(new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure only the dialog is closed. Nothing is shown to the user, and the page
                // stays empty.
                if (view == null) return;
                view.hideLoading();
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                if (view == null) return;
                view.hideLoading();
                try {
                    // string() reads the whole body at once, and an OkHttp body can be consumed
                    // only once, so the text is kept in body.
                    String body = responseBody.string();
                    ChatInfoBean chatInfoBean = new GsonBuilder().create().fromJson(body, ChatInfoBean.class);
                    // Any other code is ignored without feedback. A parse error, or a null result
                    // from an empty body, ends in the catch and is only printed.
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
