/*
 * Fetches a case list from CaseListApi and hands back the raw ResponseBody stream.
 */
package com.raltalia.chat.api.request;

import com.raltalia.chat.AppConfig;
import com.raltalia.chat.http.retrofit.ApiService;
import com.raltalia.chat.api2.CaseListApi;
import okhttp3.ResponseBody;
import rx.Observable;

import java.util.Map;

public class CaseListRequest extends ApiService<CaseListApi> {

    /**
     * Passes the parameter map straight through, then composes the inherited retryOnFailure
     * transformer.
     */
    public Observable<ResponseBody> send(Map map) {
        return createService(AppConfig.BASE_URL).fetchCaseList(map).compose(retryOnFailure());
    }

}
