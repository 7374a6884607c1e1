/*
 * Asks the upgrade endpoint for version data of the given type and passes a successful result to
 * the view. checkUpdate shows loading, sends {"type": type} through UpgradeRequest, and hides
 * loading on either error or response. The body is parsed with Gson, and showUpdate runs only when
 * the code is 1.
 */
package com.raltalia.chat.ui.activity.main;

import android.util.Log;

import com.google.gson.GsonBuilder;

import com.raltalia.chat.api.request.UpgradeRequest;
import com.raltalia.chat.bean.UpdateBean;
import com.raltalia.chat.ui.mvp.BasePresenter;

import okhttp3.ResponseBody;

import rx.Subscriber;

import java.util.HashMap;
import java.util.Map;

public class UpdatePresenter extends BasePresenter<UpdateContract.UpdateView> implements UpdateContract.Presenter {

    /**
     * 程序版本的更新
     */
    @Override
    public void checkUpdate(String type) {
        // Loading is hidden in both onError and onNext; onCompleted does nothing.
        view.showLoading();
        Map data = new HashMap<>();
        data.put("type", type);
        new UpgradeRequest().send(data).subscribe(new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

                // When view is null, a late result is dropped.
                if (view == null) return;
                view.hideLoading();

            }
            @Override
            public void onNext(ResponseBody responseBody) {
                if (view == null) return;
                view.hideLoading();
                try {
                    // Reading, parsing and showUpdate all run inside this try, so any exception,
                    // including from the view's version parsing or an empty body, is printed and
                    // the update is skipped.
                    String string = responseBody.string();

                    Log.i("datamain",string+"");
                    UpdateBean uBean = new GsonBuilder().create().fromJson(string, UpdateBean.class);

                    if (uBean.getCode() == 1) {
                        view.showUpdate(uBean.getData());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }



}
