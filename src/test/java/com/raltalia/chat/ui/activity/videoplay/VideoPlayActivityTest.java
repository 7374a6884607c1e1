/*
 * Exercises VideoPlayActivity against the test backend. open starts the activity with a video id
 * and keeps the player of the first row. stub posts straight to the backend's trick_videos API to
 * read or change server state, and tap clicks a control and waits for its toast. The first test
 * covers playback, view reporting, a snapped-back drag, like and unlike, share-to-save, the
 * long-press save popup, appending a next page and closing. The second checks that the like count
 * and icon follow the server's answer. Robolectric shadows stand in for media playback, the main
 * looper clock and bound services.
 */
package com.raltalia.chat.ui.activity.videoplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltalia.chat.R;
import com.raltalia.chat.ScreenTest;
import com.raltalia.chat.bean.VideoPlayBean;
import com.raltalia.chat.ui.fragment.video.SmallRedBookVideo;
import com.google.gson.Gson;
import com.liulishuo.filedownloader.services.FileDownloadService;

import java.io.File;
import java.time.Duration;

import cn.jzvd.JZMediaManager;
import cn.jzvd.Jzvd;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class VideoPlayActivityTest extends ScreenTest {

    /**
     * Both fields are set by open and read by the helpers below; each call to open replaces both.
     */
    private VideoPlayActivity activity;
    private SmallRedBookVideo player;

    /**
     * Waits until the list has laid out at least one child, because the player is looked up inside
     * the first child's view.
     */
    private void open(String id) throws Exception {
        activity = start(VideoPlayActivity.class, new Intent().putExtra("id", id));
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        waitUntil(() -> list.getChildCount() > 0);
        player = list.getChildAt(0).findViewById(R.id.videoplayer);
    }

    /**
     * Posts an empty body to the given trick_videos path on the mock backend and returns the raw
     * response body. Tests use it both to read counters and to set state, such as a like made
     * elsewhere.
     */
    private String stub(String path) throws Exception {
        Request request = new Request.Builder().url(backend.url() + "api.php/portal/trick_videos/" + path)
                .post(RequestBody.create(null, new byte[0])).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    private String likes() {
        return ((TextView) player.findViewById(R.id.tv_dianzan_num)).getText().toString();
    }

    /**
     * Returns the resource id the like icon's drawable was created from, which tells the red icon
     * from the grey one.
     */
    private int likeIcon() {
        return shadowOf(((ImageView) player.findViewById(R.id.iv_dianzan)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Clicks the control, then waits until the latest toast equals the expected answer, so later
     * assertions see the state after that answer.
     */
    private void tap(int id, String answer) throws Exception {
        player.findViewById(id).performClick();
        waitUntil(() -> answer.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Advances the main looper's clock by the given time, running any callbacks that fall due in
     * it.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void playsReportsLikesSavesAndCloses() throws Exception {
        // The media player knows the videos; playback shows its first frame at 1 ms.
        for (int i = 1; i <= 3; i++) {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(5000, 0);
            info.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            // The key is the same address the backend serves (v1 to v3), so the shadow player
            // accepts these data sources. Each has a 5000 ms duration and a rendering-start info
            // at 1 ms.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(backend.url() + "video/v" + i + ".mp4"), info);
        }
        // The downloads run in FileDownloader's service, which Robolectric does not bind by itself.
        FileDownloadService.SeparateProcessService service = Robolectric.setupService(FileDownloadService.SeparateProcessService.class);
        // Mapping the component name to the service's binder lets the app's bindService call reach
        // the service set up above.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), FileDownloadService.SeparateProcessService.class),
                service.onBind(new Intent()));
        open("1");
        // This is the like count the backend holds for video 1 before any tap.
        assertEquals("45", likes());

        // Robolectric's TextureView gets no surface: hand the player one as the system would
        // (an earlier test's one is dropped), then it plays and reports the view.
        JZMediaManager.savedSurfaceTexture = null;
        JZMediaManager.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        // Each poll advances the clock by 20 ms so the scheduled rendering-start info can fire.
        // Polling ends once the player reports the playing state.
        waitUntil(() -> {
            idleFor(20);
            return player.currentState == Jzvd.CURRENT_STATE_PLAYING;
        });
        // The view is reported asynchronously, so the backend is polled until its record for video
        // 1 shows 321 hits.
        waitUntil(() -> stub("Video_message?id=1&limit=0").contains("\"post_hits\":321"));

        // A drag that snaps back to the same page leaves the video playing.
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // The finger goes down at y 600, moves to 570 and then 540, and lifts at 500 ms. After
        // this 60-pixel drag the first row must be back at top 0 and still playing.
        long d = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(d, d, MotionEvent.ACTION_DOWN, 300, 600, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(d, d + 10, MotionEvent.ACTION_MOVE, 300, 570, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(d, d + 20, MotionEvent.ACTION_MOVE, 300, 540, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(d, d + 500, MotionEvent.ACTION_UP, 300, 540, 0));
        // One second of looper time lets the list finish settling before its position is checked.
        idleFor(1000);
        assertEquals(0, list.getChildAt(0).getTop());
        assertEquals(Jzvd.CURRENT_STATE_PLAYING, player.currentState);

        // Like and then unlike: the count goes from 45 to 46 with the red icon, then back to 45
        // with the grey one, each after its toast.
        tap(R.id.ll_dianzan, "点赞成功");
        assertEquals("46", likes());
        assertEquals(R.drawable.dianzan_red, likeIcon());
        tap(R.id.ll_dianzan, "已取消点赞");
        assertEquals("45", likes());
        assertEquals(R.drawable.dianzan_hui, likeIcon());

        // "Share" saves the video, then reports the share and counts it.
        TextView shares = player.findViewById(R.id.sharetext);
        tap(R.id.ll_share, "分享成功");
        assertEquals("13", shares.getText().toString());
        // Saved videos go to the Chat directory in external storage; the first share leaves
        // exactly one file there.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Chat").listFiles();
        assertEquals(1, saved.length);
        assertEquals(1899, saved[0].length());
        assertTrue(ShadowToast.showedToast("视频已保存到" + saved[0].getAbsolutePath()));

        // A long press offers the same save.
        View surface = player.findViewById(R.id.surface_container);
        // Holding the press for 400 ms of looper time before lifting makes the touch a long press
        // rather than a tap.
        long t = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 600, 0));
        idleFor(400);
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 300, 600, 0));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // In this popup the share section is hidden, so only the save row is offered.
        assertEquals(View.GONE, popup.getContentView().findViewById(R.id.share_layout).getVisibility());
        View save = (View) findText(popup.getContentView(), "保存到相册").getParent();
        // The reset means the wait below can only be met by a toast from this save, not by the
        // earlier share's toast.
        ShadowToast.reset();
        save.performClick();
        assertFalse(popup.isShowing());
        waitUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        // The second save raises the share count from 13 to 14 and adds a second file.
        assertEquals("14", shares.getText().toString());
        assertEquals(2, new File(Environment.getExternalStorageDirectory(), "Chat").listFiles().length);

        // A member's next page joins the playlist once: its row reports its own video.
        activity.onVideosLoaded(new Gson().fromJson(stub("Video_message?id=1&page=2"), VideoPlayBean.class).getData());
        waitUntil(() -> true);
        list.scrollToPosition(1);
        waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        SmallRedBookVideo next = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.videoplayer);
        assertEquals("7", next.jzDataSource.headerMap.get("1"));

        player.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void likeCountFollowsTheAnswer() throws Exception {
        // Video 2 starts at 30 likes.
        open("2");
        assertEquals("30", likes());
        // Liked meanwhile elsewhere: the refusal is shown and nothing changes here.
        stub("ThumbsUp?vid=2&uid=1&type=1");
        tap(R.id.ll_dianzan, "您已经点过赞了");
        assertEquals("30", likes());
        assertEquals(R.drawable.dianzan_hui, likeIcon());

        // Opened again it shows the like, and a tap takes it back.
        open("2");
        assertEquals("31", likes());
        assertEquals(R.drawable.dianzan_red, likeIcon());
        tap(R.id.ll_dianzan, "已取消点赞");
        assertEquals("30", likes());
        assertEquals(R.drawable.dianzan_hui, likeIcon());
    }
}
