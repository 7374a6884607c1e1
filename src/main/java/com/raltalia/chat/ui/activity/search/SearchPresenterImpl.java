/*
 * Requests hot search terms for a channel and reports the outcome to the attached view. Loading is
 * shown before the request and hidden in both onError and onNext, and each callback returns early
 * if the view has since become null. A response code of 1 passes the data list to showHotWords;
 * any other code forwards the server's code and message. Request failures and unreadable bodies
 * call showError with code 0 and an empty message, which the activity replaces with its generic
 * error text.
 */
package com.raltalia.chat.ui.activity.search;

import com.google.gson.GsonBuilder;

import com.raltalia.chat.bean.SearchBean;
import com.raltalia.chat.api.request.HotSearchRequest;
import com.raltalia.chat.ui.mvp.BasePresenter;

import okhttp3.ResponseBody;

import rx.Subscriber;

import java.util.HashMap;
import java.util.Map;

public class SearchPresenterImpl extends BasePresenter<SearchContract.SearchView> implements SearchContract.SearchPresenter {


    @Override
    public void loadHotWords(String channel) {
        view.showLoading();

        Map params = new HashMap<>();
        // String concatenation turns a null channel into the text "null" instead of throwing.
        params.put("channel", "" + channel);


        new HotSearchRequest().send(params)
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view == null) return;
                        view.hideLoading();
                        view.showError(0, "");

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (view == null) return;
                        view.hideLoading();

                        try {
                            String result = responseBody.string();

                            // Gson returns null for an empty body, so the getCode call below then
                            // throws and ends up in the catch.
                            SearchBean bean = new GsonBuilder().create().fromJson(result, SearchBean.class);

                            if (bean.getCode() == 1) {
                                view.showHotWords(bean.getData());
                            } else {
                                view.showError(bean.getCode(), bean.getMsg());
                            }
                        } catch (Exception e) {
                            // Read or parse failures are printed and shown like a failed
                            // request; loading has already been hidden.
                            e.printStackTrace();
                            view.showError(0, "");
                        }
                    }
                });

    }

}
