/*
 * Turns the fragment's requests into form parameter maps and sends them through request objects
 * whose results are consumed with an RxJava Subscriber. Each response body is read as a string and
 * parsed with Gson into the matching bean, where code 1 means success. Every callback checks view
 * for null first, so a response that arrives after the view field is cleared is dropped.
 */
package com.raltalia.chat.ui.fragment.expression;

import android.util.Log;

import com.google.gson.GsonBuilder;

import com.raltalia.chat.api.request.ExpressionDisplayRequest;
import com.raltalia.chat.api.request.LabelSearchRequest;
import com.raltalia.chat.bean.ExpressionDataBean;
import com.raltalia.chat.bean.SearchResultBean;
import com.raltalia.chat.ui.mvp.BasePresenter;

import okhttp3.ResponseBody;

import rx.Subscriber;

import java.util.HashMap;
import java.util.Map;

/**
 * 表情Presenter
 */
public class ExpressionPresenterImpl  extends BasePresenter<ExpressionContract.ExpressionView> implements  ExpressionContract.ExpressionPresenter{

    /**
     * Sends page and channel. The view hears about responses with code 1 and about failed
     * requests. Other codes and parse failures are logged and otherwise ignored.
     */
    @Override
    public void loadExpressions(String page,String channel) {
        // Shows the loading dialog unless the fragment is already in a pull or load-more.
        view.showLoading();
        Map<String, String> params=new HashMap<>();
        params.put("page",""+page);
        params.put("channel",""+channel);
        new ExpressionDisplayRequest()
                .send(params)
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable error) {
                        if (view == null) {
                            return;
                        }
                        view.hideLoading();
                        // Code 0 with an empty message makes the fragment show its generic server
                        // error and take back a load-more page step.
                        view.showError(0,"");
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (view == null) {
                            return;
                        }
                        view.hideLoading();
                        try {
                            String result = responseBody.string();
                            ExpressionDataBean dataBean = new GsonBuilder().create().fromJson(result, ExpressionDataBean.class);
                            if (dataBean.getCode() == 1) {
                                view.showExpressionList(dataBean.getData().getData());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.i("appchat",e+"datal");
                        }
                    }
                });
    }

    @Override
    public void searchExpressions(String type, String title, String userid, String page, String pagesize,String channel) {
        // Same dialog rule as loadExpressions: the dialog appears only when no pull or load-more
        // is running.
        view.showLoading();
        Map<String, String> params=new HashMap<>();
        params.put("type",type);
        // String concatenation turns a null argument into the text "null"; type is put as given.
        params.put("title",""+title);
        params.put("uid",""+userid);
        params.put("page",""+page);
        params.put("channel",""+channel);
        new LabelSearchRequest().send(params)
                .subscribe(new Subscriber<ResponseBody>() {

                    @Override
                    public void onError(Throwable error) {
                        if (view == null) {
                            return;
                        }
                        view.hideLoading();
                        view.showError(0,"");
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (view == null) {
                            return;
                        }
                        view.hideLoading();
                        try {
                            String result = responseBody.string();
                            SearchResultBean dataBean = new GsonBuilder().create().fromJson(result, SearchResultBean.class);
                            // Unlike loadExpressions, a code other than 1 goes to showError with
                            // the server's code and message, so a failed load-more also takes back
                            // its searchPage step.
                            if (dataBean.getCode()==1) {
                                view.showSearchResults(dataBean.getData().getData());
                            }else {
                                view.showError(dataBean.getCode(),dataBean.getMsg());
                            }
                        } catch (Exception e) {
                            // A read or parse failure is only printed; hideLoading has already
                            // run, but no other view callback follows.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
