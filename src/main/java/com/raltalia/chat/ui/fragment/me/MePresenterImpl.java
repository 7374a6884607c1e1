/*
 * Loads the user profile and binds a WeChat authorization code to a uid, reporting results to the
 * attached MeView. Both requests show loading first and hide it when the response or failure
 * arrives, returning early if the view has been detached. The profile is parsed with Gson into
 * UserBean, while the bind response is read field by field with org.json.
 */
package com.raltalia.chat.ui.fragment.me;

import android.util.Log;

import com.google.gson.GsonBuilder;

import com.blankj.utilcode.util.NetworkUtils;
import com.raltalia.chat.api.request.LoginRequest;
import com.raltalia.chat.api.request.UserInfoRequest;
import com.raltalia.chat.bean.UserBean;
import com.raltalia.chat.ui.mvp.BasePresenter;

import okhttp3.ResponseBody;

import rx.Subscriber;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MePresenterImpl extends BasePresenter<MeContract.MeView>  implements MeContract.MePresenter {
    @Override
    public void loadUserInfo(String uid) {
        // The view must be attached when this is called, since showLoading runs without a null
        // check; the uid is sent under the key id.
        view.showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("id", uid);
        new UserInfoRequest().send(params).subscribe(new Subscriber<ResponseBody>() {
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
                    // A body that cannot be read or parsed is printed and shown as a server error;
                    // the loading indicator is already hidden.
                    String responseStr = responseBody.string();

                    UserBean bean = new GsonBuilder().create().fromJson(responseStr, UserBean.class);
                    if (bean.getCode() == 1) {
                        view.showUserInfo(bean.getData());
                    } else {
                        // Any code other than 1 passes the server's code and message to the view,
                        // which falls back to a generic error when the message is empty.
                        view.showError(bean.getCode(), bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.showError(0, "");
                }
            }
        });
    }


    @Override
    public void bindWeChat(String uid, String wechatCode) {
        // When the network is unavailable or no view is attached, nothing is sent and no message
        // is shown.
        if (!NetworkUtils.isConnected() || view == null) return;

        view.showLoading();
        Map<String, String> params = new HashMap<String, String>();
        // The uid and the code go out together in one LoginRequest; on success the response's data
        // is handed to onBindSuccess as the new uid.
        params.put("uid", uid);
        params.put("code", wechatCode);
        new LoginRequest().send(params).subscribe(new Subscriber<ResponseBody>() {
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
                    Log.i("appchatme", "" + responseStr);

                    JSONObject jsonObject = new JSONObject(responseStr);
                    // getString throws if "code" or "msg" is missing, which skips both the message
                    // and the success call and shows the server error instead.
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    // The server's message is shown for every response that has both code and msg,
                    // before the success check, so failures also reach the user through it.
                    view.showMessage(msg);
                    // getString turns a numeric code into text, so a code of 1 or "1" both match
                    // here.
                    if (code.equalsIgnoreCase("1")){
                        // data is read as text; an empty value leaves the fragment's uid
                        // unchanged, while a missing data field throws and shows the server error
                        // after the message.
                        String data = jsonObject.getString("data");
                        view.onBindSuccess(data);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    view.showError(0, "");
                }
            }
        });
    }
}
