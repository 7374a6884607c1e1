/*
 * Sends one search request per call and delivers the parsed page back to the attached view. It
 * shows loading, puts the request values into a map, sends the map through LabelSearchRequest and
 * subscribes. On a response it hides loading, parses the body as JSON with Gson, and passes the
 * inner item list to showResults only when the code is 1.
 */
package com.raltalia.chat.ui.activity.searchimage;

import com.google.gson.GsonBuilder;

import com.raltalia.chat.api.request.LabelSearchRequest;
import com.raltalia.chat.bean.SearchResultBean;
import com.raltalia.chat.ui.mvp.BasePresenter;

import okhttp3.ResponseBody;

import rx.Subscriber;

import java.util.HashMap;
import java.util.Map;

public class SearchImagePresenter extends BasePresenter<SearchImageContract.SearchView> implements SearchImageContract.SearchPresenter {
    @Override
    public void loadSearchResults(String type, String title, String uid, String page, String offset, String pid, String channel) {
        view.showLoading();
        Map params = new HashMap();
        params.put("type", type);
        // Concatenating with "" turns a null value into the text "null", so a missing title, uid,
        // pid or channel is sent as that word rather than left out.
        params.put("title", "" + title);
        params.put("uid", "" + uid);
        params.put("page", "" + page);
        params.put("pid", "" + pid);
        params.put("channel", "" + channel);
        new LabelSearchRequest().send(params)
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view may be detached before the response arrives, in which case the
                        // result is dropped.
                        if (view == null) {
                            return;
                        }
                        view.hideLoading();
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (view == null) {
                            return;
                        }
                        view.hideLoading();
                        try {
                            String result = responseBody.string();

                            SearchResultBean bean = new GsonBuilder().create().fromJson(result, SearchResultBean.class);
                            // Any other code leaves the list and the refresh state as they are.
                            // Read and parse errors are only printed.
                            if (bean.getCode() == 1) {
                                view.showResults(bean.getData().getData());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }
}
