/*
 * Extends JzvdStd with a full screen that stays in portrait and a view report sent without waiting
 * for an answer. startWindowFullscreenPortrait changes FULLSCREEN_ORIENTATION only while the
 * library's full-screen call runs, then puts the old value back. onPrepared calls reportView after
 * the library's own handling. reportView reads url, uid and a per-position id from
 * jzDataSource.headerMap, adds them to the URL as query parameters and posts asynchronously. The
 * post goes through one OkHttpClient, built on first use and shared by every player.
 */
package cn.jzvd;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's own player base on top of JiaoZi's JzvdStd (no class of the jiaozivideoplayer library).
 * It adds a full screen that stays in portrait, for videos taller than wide, and reports every
 * video that starts to the "url" held in the data source's header map.
 */
public class CHY_JzvdStd extends JzvdStd {

    /**
     * Built on first use by getReportClient and then reused by every instance, so all reports
     * share one connection pool and dispatcher.
     */
    private static OkHttpClient reportClient;

    public CHY_JzvdStd(Context context) {
        super(context);
    }

    public CHY_JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Like startWindowFullscreen, but the full-screen window is not turned to landscape. The
     * library's own startWindowFullscreen is called, so an override of it is not entered again.
     */
    public void startWindowFullscreenPortrait() {
        int orientation = FULLSCREEN_ORIENTATION;
        // Portrait is set just before the library call so that the call picks it up.
        FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        try {
            super.startWindowFullscreen();
        } finally {
            // Restored in finally, so an exception in the library call does not leave every later
            // full screen stuck in portrait.
            FULLSCREEN_ORIENTATION = orientation;
        }
    }

    /**
     * Called once each time the media has been prepared, that is when the video starts. The
     * fullscreen copy and a resume after a pause do not come through here.
     */
    @Override
    public void onPrepared() {
        super.onPrepared();
        reportView();
    }

    /**
     * Posts uid and the id of this player's entry in the list ("0", "1", ... keys of the header map,
     * picked by positionInList) to the header map's "url". The answer is ignored.
     */
    private void reportView() {
        HttpUrl httpUrl = HttpUrl.parse(jzDataSource.headerMap.get("url").toString());
        Object uid = jzDataSource.headerMap.get("uid");
        // The entry is keyed by the list position as text, e.g. positionInList 2 looks up "2".
        Object id = jzDataSource.headerMap.get("" + positionInList);
        // An absent uid or id is still sent, as an empty parameter such as "uid=".
        HttpUrl reportUrl = httpUrl.newBuilder()
                .addQueryParameter("uid", uid == null ? "" : uid.toString())
                .addQueryParameter("id", id == null ? "" : id.toString())
                .build();
        Request request = new Request.Builder()
                .url(reportUrl)
                .post(RequestBody.create(null, new byte[0]))
                .build();
        // enqueue runs the call on OkHttp's own background threads.
        getReportClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing the response frees its connection for reuse even though the body is
                // never read.
                response.close();
            }
        });
    }

    /**
     * synchronized, so two threads that report at the same moment still create only one client.
     */
    private static synchronized OkHttpClient getReportClient() {
        if (reportClient == null) {
            reportClient = new OkHttpClient();
        }
        return reportClient;
    }
}
