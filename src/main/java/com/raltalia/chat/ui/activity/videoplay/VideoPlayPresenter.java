/*
 * Sends the video screen's three requests through VideoRequest and hands parsed results back to
 * the attached view. Each method calls showLoading, packs its arguments into a string map and
 * subscribes. onNext and onError hide the loading dialog only while view is non-null, so a
 * detached screen gets nothing. onNext reads the whole body and parses it, and any read or parse
 * exception is printed and swallowed, so no result callback follows. showLoading runs before any
 * null check, so these methods need an attached view.
 */
package com.raltalia.chat.ui.activity.videoplay;

import com.google.gson.GsonBuilder;

import com.raltalia.chat.bean.VideoPlayBean;
import com.raltalia.chat.api.request.VideoRequest;
import com.raltalia.chat.ui.mvp.BasePresenter;

import okhttp3.ResponseBody;

import rx.Subscriber;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VideoPlayPresenter extends BasePresenter<VideoPlayContract.VideoPlayView> implements VideoPlayContract.Presenter {
    @Override
    public void loadVideos(String postId, String userId, String page, String isMember, String channel) {
        view.showLoading();
        Map<String, String> bean = new HashMap<String, String>();
        // Concatenating with "" turns a null argument into the text "null" rather than failing.
        bean.put("id", postId + "");
        bean.put("uid", userId + "");
        bean.put("page", page + "");
        // The member flag travels under the "limit" key.
        bean.put("limit", isMember);
        bean.put("channel", channel);

        new VideoRequest().send(bean)
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (view == null) return;
                        view.hideLoading();

                        try {
                            // string() reads the whole body at once, and the body cannot be read a
                            // second time.
                            String s = responseBody.string();
                            VideoPlayBean dataBean = new GsonBuilder().create().fromJson(s, VideoPlayBean.class);

                            // Only code 1 delivers videos; any other code ends with just the
                            // loading dialog hidden.
                            if (dataBean.getCode() == 1) {
                                view.onVideosLoaded(dataBean.getData());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Nothing to do here, since onNext or onError has already hidden the loading
                    // dialog.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view == null) return;
                        view.hideLoading();

                    }
                });
    }

    @Override
    public void likeVideo(String postId, String userId, String type) {
        view.showLoading();
        Map<String, String> bean = new HashMap<String, String>();
        bean.put("vid", postId + "");
        bean.put("uid", userId + "");
        // type is "1" to like and "2" to undo; the activity chooses it from the item's dian.
        bean.put("type", type + "");
        new VideoRequest().thumbsUp(bean)
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (view == null) return;
                        view.hideLoading();

                        try {
                            String s = responseBody.string();
                            JSONObject object = new JSONObject(s);
                            // getString returns a numeric value as text, e.g. "code":1 gives "1".
                            // It throws JSONException when a key is missing; the catch absorbs
                            // that, and onLikeResult is skipped.
                            String code = object.getString("code");
                            String msg = object.getString("msg");


                            view.onLikeResult(code, msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view == null) return;
                        view.hideLoading();
                    }
                });
    }

    @Override
    public void reportShare(String postId) {
        view.showLoading();
        Map<String, String> bean = new HashMap<String, String>();
        // Only the post id is sent, and the reply is read for code and msg in the same way as the
        // like request.
        bean.put("id", postId + "");
        new VideoRequest().recordSharingTimes(bean)
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (view == null) return;
                        view.hideLoading();
                        try {
                            String s = responseBody.string();
                            JSONObject object = new JSONObject(s);

                            String code = object.getString("code");
                            String msg = object.getString("msg");

                            view.onShareReported(code, msg);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view == null) return;
                        view.hideLoading();
                    }
                });
    }




}
