/*
 * Home screen presenter. Each of its two loaders shows the view's loading state, sends one request
 * through a new TrickRequest, and reads the reply body as JSON with Gson. A code of 1 is success,
 * and the parsed lists go to the view. A body that fails to read or parse ends in showError. Every
 * callback first checks the inherited view field and does nothing when it is null.
 */
package com.raltalia.chat.ui.fragment.home;

import android.util.Log;

import com.google.gson.GsonBuilder;

import com.raltalia.chat.bean.ExpressionDataBean;
import com.raltalia.chat.bean.HomeBean;
import com.raltalia.chat.api.request.TrickRequest;
import com.raltalia.chat.ui.mvp.BasePresenter;

import okhttp3.ResponseBody;

import rx.Subscriber;

import java.util.HashMap;
import java.util.Map;

public class HomePresenter extends BasePresenter<HomeContract.HomeView> implements HomeContract.HomePresenterContract {

    @Override
    public void fetchHomeData(String channel) {
        // Shown before the request, to be cleared by onError or onNext below.
        view.showLoading();
        // The channel is the request's only parameter and is passed as given.
        Map<String, String> map = new HashMap<>();
        map.put("channel", channel);
        new TrickRequest().send(map)
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // When the view is null by the time the request fails, the failure is
                        // dropped and no view method runs.
                        if (view == null) {
                            return;
                        }
                        view.hideLoading();
                        // Code 0 with an empty message marks a transport failure, apart from any
                        // code the server sends.
                        view.showError(0, "");
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        if (view == null) {
                            return;
                        }
                        // Loading is hidden before parsing. A reply that fails to parse is logged
                        // and reported like a failed request; the indicator is cleared either way.
                        view.hideLoading();
                        try {
                            // ResponseBody.string() reads the whole body; an IOException here
                            // lands in the catch below like a parse failure.
                            String result = body.string();
                            Log.e("hel", "Home: " + result);
                            HomeBean homeBean = new GsonBuilder().create().fromJson(result, HomeBean.class);
                            // With code 1 the three lists from data reach the view in one call; a
                            // reply whose data is null throws here and is reported as code 0 by
                            // the catch.
                            if (homeBean.getCode() == 1) {
                                view.showHomeData(homeBean.getData().getSlides(),
                                        homeBean.getData().getTrick_list(), homeBean.getData().getSweets());
                            } else {
                                // Any other code is passed on together with the server's message.
                                view.showError(homeBean.getCode(), homeBean.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.i("appchat", e+"datal");
                            view.showError(0, "");
                        }
                    }
                });
    }

    @Override
    public void loadExpressions() {
        view.showLoading();
        new TrickRequest().fetchFirstExpression().subscribe(new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                view.showError(0, "");
            }

            @Override
            public void onNext(ResponseBody body) {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                try {

                    String result = body.string();
                    ExpressionDataBean expressionDataBean = new GsonBuilder().create().fromJson(result, ExpressionDataBean.class);
                    // Only code 1 reaches the view; with any other code, loading is hidden and the
                    // view gets no further call.
                    if (expressionDataBean.getCode() == 1) {
                        // The list sits one level deeper in this response, under data.data.
                        view.showExpressions(expressionDataBean.getData().getData());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("appchat", e + "datal");
                    view.showError(0, "");
                }

            }
        });
    }
}
