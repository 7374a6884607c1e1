/*
 * Sends the label search and the category list requests and hands the parsed results to the
 * attached LoversView. Each call shows the loading indicator first. When the one response arrives,
 * it hides the indicator and parses the body with Gson, where a code of 1 counts as success.
 * Callbacks return early once the view has been detached, so a late response touches nothing on
 * screen.
 */
package com.raltalia.chat.ui.fragment.lovers;

import android.util.Log;

import com.google.gson.GsonBuilder;

import com.raltalia.chat.api.request.CateRequest;
import com.raltalia.chat.api.request.LabelSearchRequest;
import com.raltalia.chat.bean.LoversCateBean;
import com.raltalia.chat.bean.SearchResultBean;
import com.raltalia.chat.ui.mvp.BasePresenter;

import okhttp3.ResponseBody;

import rx.Subscriber;

import java.util.HashMap;
import java.util.Map;

/**
 * Lovers presenter implementation
 */
public class LoversPresenterImpl extends BasePresenter<LoversContract.LoversView>
        implements LoversContract.LoversPresenter {
    @Override
    public void loadSearchResults(String type,String title,String uid,String page,String pageSize,String pid,String channel) {
        view.showLoading();

        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        params.put("title", ""+title);
        params.put("uid", ""+uid);
        params.put("page", ""+page);
        params.put("pid", ""+pid);
        params.put("channel", ""+channel);

        new LabelSearchRequest().send(params).subscribe(new Subscriber<ResponseBody>() {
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
                    // A reading or parsing error is printed and shown like a failed request; the
                    // indicator is already hidden, so the screen keeps its last results.
                    String responseStr = responseBody.string();
                    SearchResultBean bean = new GsonBuilder().create().fromJson(responseStr, SearchResultBean.class);
                    // Any code other than 1 leaves the shown results as they were and shows no
                    // error, unlike loadCategories.
                    if (bean.getCode() == 1) {
                        // The list comes from getData() of the response's data object, one level
                        // below it.
                        view.showSearchResults(bean.getData().getData());
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    view.showError(0, "");
                }
            }
        });
    }

    @Override
    public void loadCategories() {
        view.showLoading();
        new CateRequest().fetchCateAll().subscribe(new Subscriber<ResponseBody>() {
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
                    String responseStr = responseBody.string();
                    LoversCateBean bean = new GsonBuilder().create().fromJson(responseStr, LoversCateBean.class);
                    if (bean.getCode() == 1) {
                        view.showCategories(bean.getData());
                    } else {
                        // A non-success code passes the server's own code and message to the view.
                        view.showError(bean.getCode(), bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The exception is also logged under the appchat tag before the generic error
                    // is shown.
                    Log.i("appchat", ""+e+"datal");
                    view.showError(0, "");
                }
            }
        });
    }
}
