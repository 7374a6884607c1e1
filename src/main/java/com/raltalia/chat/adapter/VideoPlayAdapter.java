/*
 * Binds each row to a looping SmallRedBookVideo player that starts as soon as the row is bound,
 * and fills in its like and share figures and its thumbnail. Player actions are passed on to the
 * listener set by setListener, together with the row's current adapter position.
 */
package com.raltalia.chat.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltalia.chat.AppConfig;
import com.raltalia.chat.R;
import com.raltalia.chat.bean.VideoPlayBean.DataBean;
import com.raltalia.chat.ui.fragment.video.SmallRedBookVideo;
import com.raltalia.chat.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayAdapter extends BaseQuickAdapter<DataBean, BaseViewHolder> {
    /**
     * This playlist is kept apart from the base adapter's rows. Only addData fills it, and its ids
     * go into every player's header map.
     */
    List<DataBean> data=new ArrayList<>();


    public VideoPlayAdapter(int layoutResId, @Nullable List<DataBean> data) {
        super(layoutResId, data);

    }
    /**
     * Appends without notifying the adapter, so only rows bound afterwards see the new ids.
     */
    public  void addData(List<DataBean>data){
        this.data.addAll(data);
    }
    @Override
    protected void convert(@NonNull BaseViewHolder holder, DataBean item) {
         String uid=SPUtils.getInstance("userinfo").getString("uid", "");
        SmallRedBookVideo smallRedBookVideo =holder.getView(R.id.videoplayer);
        Log.i("videoplay",item.getDian()+"dian");
        smallRedBookVideo.setIsLike(item.getDian()+"");
        smallRedBookVideo.setLikeCount(item.getPost_like()+"");
        smallRedBookVideo.setShareCount(item.getSharing_times()+"");
        // Until addData has added at least one entry, rows get their counts and thumbnail but no
        // video source, and the player is not started.
        if (data!=null && data.size()!=0){
            cn.jzvd.JZDataSource jzDataSource=new cn.jzvd.JZDataSource(item.getVideo(),item.getTitle());
            jzDataSource.looping=true;
            jzDataSource.currentUrlIndex=0;
            // The player reads the uid, the report URL and the playlist ids from the header map
            jzDataSource.headerMap.put("uid", uid);
            jzDataSource.headerMap.put("url", AppConfig.BASE_URL + "api.php/portal/trick_videos/Watch_Video");
            Log.i("appchatvideo", data.size()+"--");
            for (int i=0;i<data.size();i++){
                // Keys run from "0" to size-1 in list order, so three entries add keys 0, 1 and 2
                // beside uid and url.
                jzDataSource.headerMap.put(""+i, ""+data.get(i).getId());
            }
            smallRedBookVideo.setUp(jzDataSource, 0);
            smallRedBookVideo.positionInList=holder.getAdapterPosition();
            smallRedBookVideo.startVideo();
        }

        ImageLoader2.getInstance().load(smallRedBookVideo.thumbImageView,item.getImg(),R.drawable.icon_fail);

        // A new callback is set on every bind, so a recycled player reports for its latest row.
        // getAdapterPosition is read when the action fires, not at bind time, and listener must be
        // set by then.
        smallRedBookVideo.setListener(new SmallRedBookVideo.VideoActionListener() {
            @Override
            public void onAction(String value) {
               // Any other value is dropped.
               if (value.equals("finish")){
                   listener.onAction(holder.getAdapterPosition(),"finish");
               }
               else if (value.equals("dianzan")){
                   listener.onAction(holder.getAdapterPosition(),"dianzan");
               }else if (value.equals("share")){
                   listener.onAction(holder.getAdapterPosition(),"share");
               }
               else if (value.equals("down")){
                   listener.onAction(holder.getAdapterPosition(),"down");
               }

            }
        });

    }

    /**
     * value is one of "finish", "dianzan", "share" or "down". position may be -1 if the row was
     * removed.
     */
    public interface  OnVideoActionListener{
        void onAction(int position,String value);
    }
    private OnVideoActionListener listener;

    public void setListener(OnVideoActionListener listener) {
        this.listener = listener;
    }
}
