/*
 * Fetches one page of chat entries through CaseListRequest and passes the result to the attached
 * view. It parses the response body with Gson and shows the list when the code is 1. Any other
 * code, a parse failure or a request error becomes an error on the view.
 */
package com.raltalia.chat.ui.fragment.schatlist;

import com.google.gson.GsonBuilder;

import com.raltalia.chat.bean.ChatListBean;
import com.raltalia.chat.api.request.CaseListRequest;
import com.raltalia.chat.ui.mvp.BasePresenter;

import okhttp3.ResponseBody;

import rx.Subscriber;

import java.util.HashMap;
import java.util.Map;

public class ChatListPresenterImpl extends BasePresenter<ChatListContract.ChatListView> implements ChatListContract.ChatListPresenter {

    @Override
    public void loadChatList(String path, String page, String limit, String channel) {
        // The loading indicator is shown before the request, and each outcome below hides it
        // again.
        view.showLoading();
        Map<String, String> map = new HashMap<>();
        // The fragment passes its page type as the first argument, so the server receives it under
        // the key "path".
        map.put("path", path);
        map.put("page", page);
        map.put("limit", limit);
        map.put("channel", channel);
        new CaseListRequest().send(map).subscribe(new Subscriber<ResponseBody>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The view may have been detached while the request was in flight; in that case
                // the result is dropped.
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
                String resultResponse = null;
                try {
                    // The body can be read only once, so it is read into a string here and then
                    // parsed.
                    resultResponse = responseBody.string();
                    ChatListBean bean = new GsonBuilder().create().fromJson(resultResponse, ChatListBean.class);
                    // Code 1 means success. Otherwise the server's own code and message are passed
                    // on, and a parse or read failure below falls back to code 0 with an empty
                    // message.
                    if (bean.getCode() == 1) {
                        view.showChatList(bean.getData().getData());
                    } else {
                        view.showError(bean.getCode(), bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.showError(0, "");
                }
            }
        });
    }

}
