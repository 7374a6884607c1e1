package com.raltalia.chat.ui.activity.set;

import android.util.Log;

import com.blankj.utilcode.util.NetworkUtils;
import com.raltalia.chat.api.request.UpdateUserRequest;
import com.raltalia.chat.api.request.UploadFileRequest;
import com.raltalia.chat.ui.mvp.BasePresenter;

import d.d0;
import d.f0;
import d.x;
import d.y;

import g.n;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SetPresenter extends BasePresenter<SetContract.View2> implements SetContract.Presenter {





    @Override
    public void uploadAvatar(File f) {
        if (!NetworkUtils.o() && view!=null) {
            return;
        }
        view.showLoading();

        // Multipart body with one part named "file" that carries the file's own name. Only that
        // first part is sent.
        y.a_2 builder = new y.a_2().a(y.j);
        d0 requestBody= d0.create(x.b("image/*"),f);
        builder.a("file",f.getName(),requestBody);

        List<y.b_2> part =builder.a().b();

        Log.i("uploadimage",part.get(0)+f.getName()+requestBody);
        new UploadFileRequest().send(part.get(0)).a(new n<f0>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

                // The view may be detached by the time the reply arrives, and then nothing is
                // shown.
                if(view==null){

                    return ;

                }
                // Errors only close the loading dialog. The user gets no message.
                view.hideLoading();


            }

            @Override
            public void onNext(f0 responseBody) {

                if(view==null){

                    return ;

                }
                // Loading is hidden before parsing, so a malformed reply still closes the spinner.
                // Parse errors are only printed.
                view.hideLoading();

                try {

                    // The reply is JSON. msg is always shown as a toast, code "1" marks success,
                    // and data then holds the new avatar path.
                    String result=responseBody.string();
                    JSONObject object = new JSONObject(result);
                    String flag = object.getString("code");
                    String info = object.getString("msg");



                    view.showToast(info);


                    if (flag.equalsIgnoreCase("1")) {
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

        if (!NetworkUtils.o() && view!=null) {

            return;

        }
        view.showLoading();

        // Keys are the server's field names. imgUrl and invite_code may be empty strings.
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", userId);
        map.put("headimgurl", imgUrl);
        map.put("nickname",nickname);
        map.put("superior_invite_code",invite_code);

        new UpdateUserRequest().send(map).a(new n<f0>() {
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
            public void onNext(f0 responseBody) {

                if(view==null){

                    return ;

                }
                view.hideLoading();

                try {

                    String result=responseBody.string();
                    JSONObject object = new JSONObject(result);
                    String flag = object.getString("code");
                    String info = object.getString("msg");



                    view.showToast(info);


                    // On success the view closes itself through onUpdateSuccess.
                    if (flag.equalsIgnoreCase("1")) {


                        view.onUpdateSuccess();
                    }






                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        });


    }


}
