/*
 * Fetches the recommendation page and the promotional text from the server and hands the parsed
 * results to the attached VIP view. Each request calls showLoading first and then hideLoading from
 * onNext or onError. Bodies are parsed with Gson, and only a response whose code is 1 reaches the
 * view. Other codes and parsing exceptions end after the loading state is hidden, with nothing
 * delivered.
 */
package com.raltalia.chat.ui.activity.vip;

import com.google.gson.GsonBuilder;

import com.blankj.utilcode.util.NetworkUtils;
import com.raltalia.chat.api.request.MemberRecommendationRequest;
import com.raltalia.chat.api.request.PropagandaRequest;
import com.raltalia.chat.bean.VIPinfoBean;
import com.raltalia.chat.bean.VipquanBean;
import com.raltalia.chat.ui.mvp.BasePresenter;

import okhttp3.ResponseBody;

import rx.Subscriber;

import java.util.HashMap;
import java.util.Map;

public class VipPresenterImpl extends BasePresenter<VipContract.VipView> implements VipContract.VipPresenter {
    @Override
    public void loadVipList(String pageNum,String channel) {
        // Returns with no callback at all when offline or when no view is attached.
        if (!NetworkUtils.isConnected() || view == null) {
            return;
        }
        view.showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("page", pageNum);
        params.put("channel", channel);
        new MemberRecommendationRequest().send(params).subscribe(new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The view may have been detached while the request was in flight, so it is
                // checked again before each callback.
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
                    // string() reads the whole body into memory, and an OkHttp body can be
                    // consumed only once.
                    String result = responseBody.string();
                   VIPinfoBean vipinfoBean = new GsonBuilder().create().fromJson(result, VIPinfoBean.class);
                    // Any other code hides the loading state but delivers nothing, so showVipList
                    // is not called for that page.
                    if (vipinfoBean.getCode() == 1){
                        view.showVipList(vipinfoBean.getData().getData());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void loadVipQuan() {
        // Same guard as loadVipList; the two requests run independently, so their loading
        // callbacks can interleave.
        if (!NetworkUtils.isConnected() || view == null) {
            return;
        }
        view.showLoading();
        new PropagandaRequest().fetchPropaganda().subscribe(new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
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
                    VipquanBean vipquanBean = new GsonBuilder().create().fromJson(result, VipquanBean.class);
                    // Only code 1 delivers, and the data object may still be null, which
                    // showVipQuan handles.
                    if (vipquanBean.getCode() == 1){
                        view.showVipQuan(vipquanBean.getData());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
