/*
 * Shows search result images as square cells one third of the screen wide. For non-members, every
 * position after 2 is locked: the lock badge is shown and a tap opens VipInfoActivity. Taps on
 * unlocked cells pass the image URL to imageClickListener. Membership is read from the "userinfo"
 * preferences, with "0" as the default.
 */
package com.raltalia.chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltalia.chat.R;
import com.raltalia.chat.bean.SearchResultBean;
import com.raltalia.chat.ui.activity.vipinfo.VipInfoActivity;
import com.raltalia.chat.util.ImageLoader2;

import java.util.List;

public class SearchImageAdapter extends BaseQuickAdapter<SearchResultBean.DataBeanX.DataBean, BaseViewHolder> {
    Context context;
    Activity activity;
    private ImageClickListener imageClickListener;

    public interface ImageClickListener {
        void onImageClick(String imgUrl);
    }

    public SearchImageAdapter(Activity activity, Context context, int layoutResId, @Nullable List<SearchResultBean.DataBeanX.DataBean> data) {
        super(layoutResId, data);
        this.context = context;
        this.activity = activity;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SearchResultBean.DataBeanX.DataBean item) {
        float density = context.getResources().getDisplayMetrics().density;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        ImageView imageView = helper.getView(R.id.searchimage);
        RelativeLayout relativeLayout = helper.getView(R.id.rl_image);
        ImageLoader2.getInstance().load(imageView, item.getImg(), R.drawable.icon_fail);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
        // Same sizing as the expression grid: a third of the screen width minus 16dp. For example,
        // 720 px at density 2 gives 240 − 32 = 208 px, with the height set equal.
        lp.width = displayMetrics.widthPixels / 3 - (int) (16 * density + 0.5f);
        lp.height = lp.width;
        relativeLayout.setLayoutParams(lp);

        // non-members may only use the first three images
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reading the flag at tap time lets a newly bought membership take effect
                // before the list rebinds.
                String is_member = SPUtils.getInstance("userinfo").getString("is_member", "0");
                if (is_member.equalsIgnoreCase("0") && helper.getAdapterPosition() > 2) {
                    Intent intent = new Intent(context, VipInfoActivity.class);
                    ActivityUtils.startActivity(intent);
                } else {
                    // imageClickListener must be set before any unlocked image is tapped, since it
                    // is called without a check.
                    imageClickListener.onImageClick(item.getImg());
                }
            }
        });
        String isMember = SPUtils.getInstance("userinfo").getString("is_member", "0");
        // Uses the same rule as the click handler, so positions 0, 1 and 2 are never badged, and a
        // non-member sees the badge from position 3 on.
        if (isMember.equalsIgnoreCase("0") && helper.getAdapterPosition() > 2) {
            helper.getView(R.id.rl_suo).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.rl_suo).setVisibility(View.GONE);

        }
    }

    public void setImageClickListener(ImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }
}
