/*
 * Wraps the expression-display call of ExpressionDisplayApi in an Observable of the raw response
 * body, with retry applied.
 */
package com.raltalia.chat.api.request;

import com.raltalia.chat.AppConfig;
import com.raltalia.chat.http.retrofit.ApiService;
import com.raltalia.chat.api2.ExpressionDisplayApi;
import okhttp3.ResponseBody;
import rx.Observable;

import java.util.Map;

public class ExpressionDisplayRequest extends ApiService<ExpressionDisplayApi> {

    /**
     * The caller's Map is forwarded as is to fetchExpressionDisplay.
     */
    public Observable<ResponseBody> send(Map map) {
        return createService(AppConfig.BASE_URL).fetchExpressionDisplay(map).compose(retryOnFailure());
    }

}
