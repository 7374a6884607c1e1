/*
 * Shows one expression image as a square grid cell sized to a third of the screen width, with a
 * lock overlay whose visibility follows the lockState given at construction. The cell's parent
 * must be a LinearLayout, since the code casts its layout params to that type.
 */
package com.raltalia.chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltalia.chat.R;
import com.raltalia.chat.bean.ExpressionDataBean;
import com.raltalia.chat.util.ImageLoader2;

import java.util.List;

public class ExpressionImageAdapter extends BaseQuickAdapter<ExpressionDataBean.DataBeanX.DataBean.ExpressionBean, BaseViewHolder> {
    Context context;
    Activity activity;
    String lockState;

    public ExpressionImageAdapter(Activity activity, Context context, int layoutResId, @Nullable List<ExpressionDataBean.DataBeanX.DataBean.ExpressionBean> data, String lockState) {
        super(layoutResId, data);
        this.context = context;
        this.activity = activity;
        // Only "0" (compared ignoring case) shows the lock overlay; any other value hides it.
        this.lockState = lockState;

    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ExpressionDataBean.DataBeanX.DataBean.ExpressionBean item) {
        float density = context.getResources().getDisplayMetrics().density;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Reads the full display metrics so widthPixels is the real screen width and not the width
        // of a parent view.
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        ImageView imageView = helper.getView(R.id.searchimage);
        RelativeLayout relativeLayout = helper.getView(R.id.rl_image);
        ImageLoader2.getInstance().load(imageView,item.getImg(),R.drawable.icon_fail);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
        // Each cell gets a third of the width minus 16dp, rounded. For example, at 1080 px and
        // density 3: 360 − (int) 48.5 = 312 px, and the height copies this so the cell is square.
        lp.width = displayMetrics.widthPixels / 3 - (int) (16 * density + 0.5f);
        lp.height = lp.width;
        relativeLayout.setLayoutParams(lp);

        // "0" means the image is locked
        if (lockState.equalsIgnoreCase("0")){
            helper.getView(R.id.rl_suo).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.rl_suo).setVisibility(View.GONE);
        }
    }
}
