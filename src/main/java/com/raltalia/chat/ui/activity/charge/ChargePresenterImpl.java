/*
 * Implements two requests that share one flow: check connectivity, show loading, send through an
 * Rx Subscriber, read the body as JSON with Gson, then call the view's success method when code is
 * 1, or showError with the server's code and message. Each callback first returns if view is null.
 */
package com.raltalia.chat.ui.activity.charge;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.blankj.utilcode.util.NetworkUtils;
import com.raltalia.chat.api.request.RechargeConfigRequest;
import com.raltalia.chat.api.request.OrderRequest;
import com.raltalia.chat.bean.ChargeBean;
import com.raltalia.chat.bean.OrderBean;
import com.raltalia.chat.ui.mvp.BasePresenter;
import com.raltalia.chat.util.LogUtil;

import okhttp3.ResponseBody;

import rx.Subscriber;

import java.util.HashMap;
import java.util.Map;

public class ChargePresenterImpl  extends BasePresenter<ChargeContract.ChargeView> implements ChargeContract.ChargePresenter {
    @Override
    public void commitRecharge(String uid, String reid, String paytype) {
        // When offline, only the error is shown; no loading dialog is started, and no request is
        // sent.
        if (!NetworkUtils.isConnected()) {
            if (view != null) {
                view.showError(0, "网络不可用");
            }
            return;
        }
        // Loading is hidden again at the start of either onError or onNext.
        view.showLoading();

        // Values can be null, for example recharge_id before any package has loaded.
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);

        params.put("recharge_id", reid);
        params.put("pay_type", paytype);

        new OrderRequest().send(params).subscribe(new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (view == null) return;

                view.hideLoading();
                // The empty message makes the activity show its server_error string.
                view.showError(0, "");
                LogUtil.log("hel","onError: "+e);
            }

            @Override
            public void onNext(ResponseBody response) {
                if (view == null) return;

                try {
                    view.hideLoading();

                    // The body can only be read once, so the string is kept for logging and
                    // parsing.
                    String json = response.string();
                    Gson parser = new GsonBuilder().create();
                    LogUtil.log("hel","commitMember: "+json);

                    OrderBean orderBean = parser.fromJson(json,OrderBean.class);
                    // Code 1 means success; any other code goes to showError with the server's
                    // message.
                    if (orderBean.getCode() == 1){
                        OrderBean.DataBean data = orderBean.getData();
                        view.handleOrder(data);
                    }else {
                        view.showError(orderBean.getCode(),orderBean.getMsg());

                    }


                } catch (Exception e) {
                    LogUtil.log("hel","err: "+e);
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    public void loadMemberData() {
        if (!NetworkUtils.isConnected()) {
            if (view != null) {
                view.showError(0, "网络不可用");
            }
            return;
        }
        view.showLoading();


        // The config request is sent with no parameters.
        HashMap<String, String> params = new HashMap<>();

        new RechargeConfigRequest().send(params).subscribe(new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (view == null) return;
                view.hideLoading();
                view.showError(0, "");
                LogUtil.log("hel","onError: "+e);
            }

            @Override
            public void onNext(ResponseBody response) {
                if (view == null) return;

                try {
                    view.hideLoading();

                    String json = response.string();
                    Gson parser = new GsonBuilder().create();
                    ChargeBean memberBean =parser.fromJson(json,ChargeBean.class);
                    LogUtil.log("hel","getMemberData: "+json);

                    // Code 1 passes the packages and pay_config list to showChargeData; other
                    // codes show the server's message.
                    if (memberBean.getCode() == 1){
                        ChargeBean.DataBean dataBean = memberBean.getData();
                        view.showChargeData(dataBean);
                    }else {
                        view.showError(memberBean.getCode(),memberBean.getMsg());

                    }


                } catch (Exception e) {
                    LogUtil.log("hel","err: "+e);
                    e.printStackTrace();
                }

            }
        });

    }
}
