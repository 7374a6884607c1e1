/*
 * Runs one paged search per call. It shows loading, builds a parameter map and subscribes to the
 * reply of a LabelSearchRequest. On a reply, the JSON body is read and parsed with Gson into
 * SearchResultBean. A code of 1 passes the inner data list to showResults. Any other code passes
 * the server's code and message to showError. Network errors and read or parse exceptions both
 * report code 0 with an empty message. Both callbacks return early when the view has been
 * detached.
 */
package com.raltalia.chat.ui.fragment.video;

import com.google.gson.GsonBuilder;

import com.raltalia.chat.api.request.LabelSearchRequest;
import com.raltalia.chat.bean.SearchResultBean;
import com.raltalia.chat.ui.mvp.BasePresenter;

import okhttp3.ResponseBody;

import rx.Subscriber;

import java.util.HashMap;
import java.util.Map;

public class VideoPresenter extends BasePresenter<VideoContract.VideoView> implements VideoContract.Presenter {

    @Override
    public void search(String type, String title, String uid, String page, String pagesize, String channel) {
        view.showLoading();
        // The map carries type, title, uid, page and channel, each as a string.
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("title", "" + title);
        params.put("uid", "" + uid);
        params.put("page", "" + page);
        params.put("channel", "" + channel);
        new LabelSearchRequest().send(params).subscribe(new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (view == null)//预防在回调中使用view对象，需要判是否已取消订阅
                    return;
                view.hideLoading();
                view.showError(0, "");
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                if (view == null)//预防在回调中使用view对象，需要判是否已取消订阅
                    return;
                // Loading is hidden before parsing, so a read or parse failure still leaves it
                // hidden; that failure is reported like a network error.
                view.hideLoading();
                try {
                    String _json = responseBody.string();
                    SearchResultBean resultBean = new GsonBuilder().create().fromJson(_json, SearchResultBean.class);
                    // Only code 1 counts as success; getData().getData() unwraps the nested list
                    // that the fragment displays.
                    if (resultBean.getCode() == 1) {
                        view.showResults(resultBean.getData().getData());
                    } else {
                        view.showError(resultBean.getCode(), resultBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Code 0 with an empty message makes the view show its generic server error
                    // text.
                    view.showError(0, "");
                }
            }
        });
    }

}
