/*
 * Implements the search presenter. Each request method shows loading, builds a parameter map,
 * sends it through a request object and subscribes to the raw response body. On a response the
 * body is parsed with Gson, and results reach the view only when the parsed code equals 1. Any
 * other code, a parse exception or a network error just hides loading. Every callback returns
 * early when view is null, so a response that arrives with no attached view is ignored.
 */
package com.raltalia.chat.ui.activity.searchresult;

import com.google.gson.GsonBuilder;

import com.raltalia.chat.api.request.LabelSearchRequest;
import com.raltalia.chat.api.request.TrickListRequest;
import com.raltalia.chat.bean.HomeSearchBean;
import com.raltalia.chat.bean.SearchResultBean;
import com.raltalia.chat.ui.mvp.BasePresenter;

import okhttp3.ResponseBody;

import rx.Subscriber;

import java.util.HashMap;
import java.util.Map;

public class SearchResultPresenter extends BasePresenter<SearchResultContract.SearchView> implements SearchResultContract.SearchPresenter{
    @Override
    public void requestSearchResult(String type,String title, String uid, String page,String limit,String channel) {
        view.showLoading();
        Map<String,Object> params=new HashMap<>();
        params.put("type",type);
        // Concatenating with an empty string stores a null argument as the text "null" rather than
        // as null; type is the only value stored as given.
        params.put("title",""+title);
        params.put("uid",""+uid);
        params.put("page",""+page);
        params.put("channel", ""+channel);
        new LabelSearchRequest().send(params).subscribe(new Subscriber<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {
                if (view == null) return;
                view.hideLoading();
                try{
                    // string() reads the whole body. Any exception here or in parsing is printed
                    // and swallowed, so the view is left with loading hidden and no results.
                    String json = responseBody.string();

                    SearchResultBean bean =  new GsonBuilder().create().fromJson(json,SearchResultBean.class);
                    if(bean.getCode()==1){
                        view.showSearchResults(bean.getData().getData());
                    }
                } catch(Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable e) {
                if (view == null) return;
                view.hideLoading();
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    @Override
    public void requestHomeSearch(String id, int page, int number, String channel) {
        view.showLoading();
        Map<String,Object> params=new HashMap<>();
        params.put("id",id);
        // The int arguments are sent as decimal text, e.g. page 2 becomes "2".
        params.put("page",""+page);
        params.put("number",""+number);
        params.put("channel",""+channel);
        new TrickListRequest().send(params).subscribe(new Subscriber<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {
                if (view == null) return;
                view.hideLoading();
                try {
                    String json = responseBody.string();

                    HomeSearchBean bean= new GsonBuilder().create().fromJson(json, HomeSearchBean.class);
                    if(bean.getCode()==1){
                        view.showHomeSearchResults(bean.getData());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable e) {
                if (view == null) return;
                view.hideLoading();
            }

            @Override
            public void onCompleted() {

            }
        });
    }




}
