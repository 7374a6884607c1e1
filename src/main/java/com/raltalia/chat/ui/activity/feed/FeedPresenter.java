/*
 * Loads the feedback tag list and submits feedback entries through FeedbackRequest. Each call
 * opens the loading dialog and subscribes to the request; its callbacks first check that a view is
 * still attached before closing the dialog and updating it. loadTags passes the tags on only when
 * the server code is 1. submitFeed shows the server's message and, while a view is attached,
 * re-enables submit on success, parse failure or network error alike.
 */
package com.raltalia.chat.ui.activity.feed;

import com.google.gson.GsonBuilder;

import com.raltalia.chat.api.request.FeedbackRequest;
import com.raltalia.chat.bean.FeedTagBean;
import com.raltalia.chat.ui.mvp.BasePresenter;

import okhttp3.ResponseBody;

import rx.Subscriber;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FeedPresenter extends BasePresenter<FeedContract.FeedView> implements FeedContract.Presenter {

    @Override
    public void loadTags() {

        view.showLoading();
        new FeedbackRequest().fetchFeedbackTagList().subscribe(new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed tag request only closes the dialog. The label list stays empty, so no
                // tag can be chosen and submit stops at the tag check.
                if (view == null) return;
                view.hideLoading();
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                if (view == null) return;
                view.hideLoading();
                try {
                    String body = responseBody.string();
                    FeedTagBean feedTagBean = new GsonBuilder().create().fromJson(body, FeedTagBean.class);
                    // Other codes leave the labels empty. A null parse result from an empty body
                    // throws at getCode and is only printed.
                    if (feedTagBean.getCode() == 1) {
                        view.showTags(feedTagBean.getData());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void submitFeed(String selectedTagId, String content, String contact) {
        view.showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("tag_id", selectedTagId);
        // Concatenating with "" turns each value into a String, so a null argument would be sent
        // as the text "null". The tag id is put as it is.
        map.put("content", "" + content);
        map.put("contact", "" + contact);
        new FeedbackRequest().send(map).subscribe(new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {
                // onNext has already re-enabled submit by this point. setEnabled(true) is
                // idempotent, so the repeat has no visible effect.
                if (view == null) return;
                view.enableSubmit();
            }

            @Override
            public void onError(Throwable e) {
                if (view == null) return;
                // On a network failure the dialog closes and submit is enabled again so the user
                // can retry, but no message is shown.
                view.hideLoading();
                view.enableSubmit();

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                if (view == null) return;
                view.hideLoading();
                try {
                    String body = responseBody.string();
                    JSONObject jsonObject = new JSONObject(body);
                    // The code is read only so that a response without a "code" field throws
                    // JSONException and takes the failure path. Its value is not compared, so the
                    // server's msg is shown for any code.
                    jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");

                    view.showMessage(msg);
                    view.enableSubmit();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any read or parse error, including a missing "msg", shows the generic
                    // failure toast and re-enables submit.
                    view.showMessage("提交失败,请重新提交");
                    view.enableSubmit();

                }
            }
        });


    }
}
