/*
 * Sends the settings screen's two requests and reports back through the attached SetView.
 * uploadAvatar posts the file as multipart form data and, on code "1", hands the returned data
 * path to setAvatar. updateUserInfo posts the profile fields and calls onUpdateSuccess on code
 * "1". Both show loading before sending, hide it on any response or error, and show the server's
 * msg whatever the code.
 */
package com.raltalia.chat.ui.activity.set;

import android.util.Log;

import com.blankj.utilcode.util.NetworkUtils;
import com.raltalia.chat.api.request.UploadIdImageRequest;
import com.raltalia.chat.api.request.UserModificationRequest;
import com.raltalia.chat.ui.mvp.BasePresenter;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import rx.Subscriber;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SetPresenter extends BasePresenter<SetContract.SetView> implements SetContract.Presenter {





    @Override
    public void uploadAvatar(File f) {
        // With no network or no attached view the call returns before showing loading, so the user
        // gets no feedback.
        if (!NetworkUtils.isConnected() || view==null) {
            return;
        }
        view.showLoading();

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody requestBody= RequestBody.create(MediaType.parse("image/*"),f);
        // The form holds only this "file" part, so parts().get(0) below is that part.
        builder.addFormDataPart("file",f.getName(),requestBody);

        List<MultipartBody.Part> part =builder.build().parts();

        Log.i("uploadimage",part.get(0)+f.getName()+requestBody);
        new UploadIdImageRequest().send(part.get(0)).subscribe(new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

                // Checked again because the view can be null by the time the response arrives;
                // errors only hide the loading dialog and show no message.
                if(view==null){

                    return ;

                }
                view.hideLoading();


            }

            @Override
            public void onNext(ResponseBody responseBody) {

                if(view==null){

                    return ;

                }
                view.hideLoading();

                try {

                    String result=responseBody.string();
                    JSONObject object = new JSONObject(result);
                    // getString throws JSONException when code or msg is missing; the catch below
                    // then swallows it, and loading has already been hidden.
                    String code = object.getString("code");
                    String msg = object.getString("msg");



                    view.showToast(msg);


                    // Only the string "1" counts as success: code "0" still shows msg but leaves
                    // the avatar unchanged.
                    if (code.equalsIgnoreCase("1")) {
                        String path =object.getString("data");

                        view.setAvatar(path);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        });





    }




    @Override
    public void updateUserInfo(String userId,String imgUrl,String nickname,String invite_code) {

        if (!NetworkUtils.isConnected() || view==null) {

            return;

        }
        view.showLoading();

        Map<String, String> map = new HashMap<String, String>();
        // The keys are the server's form names; imgUrl may be "" when no new avatar was uploaded.
        map.put("id", userId);
        map.put("headimgurl", imgUrl);
        map.put("nickname",nickname);
        map.put("superior_invite_code",invite_code);

        new UserModificationRequest().send(map).subscribe(new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {


            }

            @Override
            public void onError(Throwable e) {

                if(view==null){

                    return ;

                }
                view.hideLoading();


            }

            @Override
            public void onNext(ResponseBody responseBody) {

                if(view==null){

                    return ;

                }
                view.hideLoading();

                try {

                    String result=responseBody.string();
                    JSONObject object = new JSONObject(result);
                    String code = object.getString("code");
                    String msg = object.getString("msg");



                    view.showToast(msg);


                    // Success lets the view close the screen; any other code leaves it open with
                    // the msg shown.
                    if (code.equalsIgnoreCase("1")) {


                        view.onUpdateSuccess();
                    }






                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        });


    }


}
