package com.raltalia.chat.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.b.a.c_2;
import com.chad.library.b.a.f_2;
import com.raltalia.chat.R;
import com.raltalia.chat.bean.ChatListBean;
import com.raltalia.chat.util.ImageLoader2;

import java.util.List;

/**
 * Binds one chat list entry to its title, read count and cover image.
 */
public class ChatListAdapter extends c_2<ChatListBean.DataBeanX.DataBean, f_2> {
    public ChatListAdapter(int layoutResId, @Nullable List<ChatListBean.DataBeanX.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void a(@NonNull f_2 helper, ChatListBean.DataBeanX.DataBean item) {
        ImageView imageView = helper.a(R.id.imagelogo);
        helper.a(R.id.chatlisttile,item.getTitle());
        // Concatenation with "" turns the read count into text for the setter.
        helper.a(R.id.looknum,""+item.getRead_num());
        ImageLoader2.getInstance().load(imageView,item.getImg(),R.drawable.icon_fail);
    }
}
