package com.raltalia.chat.ui.activity.main;

import android.util.Log;

import c.c.a.g_2;

import com.raltalia.chat.api.request.RequestCallP;
import com.raltalia.chat.bean.UpdateBean;
import com.raltalia.chat.ui.mvp.BasePresenter;

import d.f0;

import g.n;

import java.util.HashMap;
import java.util.Map;

public class UpdatePresenter extends BasePresenter<UpdateContract.View2> implements UpdateContract.Presenter {

    /**
     * 程序版本的更新
     */
    @Override
    public void checkUpdate(String type) {
        view.showLoading();
        Map data = new HashMap<>();
        data.put("type", type);
        new RequestCallP().send(data).a(new n<f0>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

                if (view == null) return;
                view.hideLoading();

            }
            @Override
            public void onNext(f0 responseBody) {
                if (view == null) return;
                view.hideLoading();
                try {
                    String string = responseBody.string();

                    Log.i("datamain",string+"");
                    UpdateBean uBean = new g_2().a().a(string, UpdateBean.class);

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
