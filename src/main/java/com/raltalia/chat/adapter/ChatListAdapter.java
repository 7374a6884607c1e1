/*
 * Binds chat list entries to rows that show a title, a read count and a logo, using icon_fail as
 * the fallback image.
 */
package com.raltalia.chat.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltalia.chat.R;
import com.raltalia.chat.bean.ChatListBean;
import com.raltalia.chat.util.ImageLoader2;

import java.util.List;

public class ChatListAdapter extends BaseQuickAdapter<ChatListBean.DataBeanX.DataBean, BaseViewHolder> {
    public ChatListAdapter(int layoutResId, @Nullable List<ChatListBean.DataBeanX.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ChatListBean.DataBeanX.DataBean item) {
        ImageView imageView = helper.getView(R.id.imagelogo);
        helper.setText(R.id.chatlisttile,item.getTitle());
        // Concatenating with "" turns the count into a CharSequence, so the text overload of
        // setText is chosen and not the one taking a string resource id.
        helper.setText(R.id.looknum,""+item.getRead_num());
        ImageLoader2.getInstance().load(imageView,item.getImg(),R.drawable.icon_fail);
    }
}
