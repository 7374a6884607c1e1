/*
 * Connects ChatlistFragment's annotated view fields to the views in a layout and later releases
 * them. The constructor looks up each id under source and casts it to the field's type, failing at
 * once if a view is missing or of another type; unbind nulls every field so the fragment no longer
 * holds its views.
 */
package com.raltalia.chat.ui.fragment.chatlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltalia.chat.R;

public class ChatlistFragment_ViewBinding<T extends ChatlistFragment> implements Unbinder {
    protected T target;

    @UiThread
    public ChatlistFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.tv_jiqiao = Utils.findRequiredViewAsType(source, R.id.tv_jiqiao, "field 'tv_jiqiao'", TextView.class);
        target.tv_jiexi = Utils.findRequiredViewAsType(source, R.id.tv_jiexi, "field 'tv_jiexi'", TextView.class);
        target.tv_shizhan = Utils.findRequiredViewAsType(source, R.id.tv_shizhan, "field 'tv_shizhan'", TextView.class);
        target.iv_jiqiao = Utils.findRequiredViewAsType(source, R.id.iv_jiqiao, "field 'iv_jiqiao'", ImageView.class);
        target.iv_jiexi = Utils.findRequiredViewAsType(source, R.id.iv_jiexi, "field 'iv_jiexi'", ImageView.class);
        target.iv_shizhan = Utils.findRequiredViewAsType(source, R.id.iv_shizhan, "field 'iv_shizhan'", ImageView.class);
        target.vp_chat = Utils.findRequiredViewAsType(source, R.id.vp_chat, "field 'vp_chat'", ViewPager.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already cleared and throws, so each binding can be released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_jiqiao = null;
        target.tv_jiexi = null;
        target.tv_shizhan = null;
        target.iv_jiqiao = null;
        target.iv_jiexi = null;
        target.iv_shizhan = null;
        target.vp_chat = null;

        // Cleared last, which is what lets the check above catch repeated calls.
        this.target = null;
    }
}
