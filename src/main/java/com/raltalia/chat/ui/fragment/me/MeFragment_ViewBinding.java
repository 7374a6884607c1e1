/*
 * Connects MeFragment's view fields to the inflated layout and later releases them. The
 * constructor looks up each view by resource id in source, checks its type and stores it in the
 * matching field of the target. unbind sets the same fields to null and forgets the target. The
 * fields cannot be private, because this class assigns them directly.
 */
package com.raltalia.chat.ui.fragment.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltalia.chat.R;
import com.raltalia.chat.weight.CircleImageView;

public class MeFragment_ViewBinding<T extends MeFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
     */
    protected T target;

    /**
     * Must run on the main thread, after a layout holding every bound id has been inflated into
     * source.
     */
    @UiThread
    public MeFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when an id is missing from source or
        // the view has another type, and the quoted field name goes into that message. Every
        // lookup here is required, so one missing view fails the whole bind.
        target.rl_feed = Utils.findRequiredViewAsType(source, R.id.rl_feed, "field 'rl_feed'", RelativeLayout.class);
        target.rl_myvip = Utils.findRequiredViewAsType(source, R.id.rl_myvip, "field 'rl_myvip'", RelativeLayout.class);
        target.rl_cache = Utils.findRequiredViewAsType(source, R.id.rl_cache, "field 'rl_cache'", RelativeLayout.class);
        target.cachetext = Utils.findRequiredViewAsType(source, R.id.cachetext, "field 'cachetext'", TextView.class);
        target.rl_chargevip = Utils.findRequiredViewAsType(source, R.id.rl_chargevip, "field 'rl_chargevip'", RelativeLayout.class);
        target.lookvip = Utils.findRequiredViewAsType(source, R.id.lookvip, "field 'lookvip'", TextView.class);
        target.versontext = Utils.findRequiredViewAsType(source, R.id.versontext, "field 'versontext'", TextView.class);
        target.person_name = Utils.findRequiredViewAsType(source, R.id.person_name, "field 'person_name'", TextView.class);
        target.person_id = Utils.findRequiredViewAsType(source, R.id.person_id, "field 'person_id'", TextView.class);
        target.dejiimage = Utils.findRequiredViewAsType(source, R.id.dejiimage, "field 'dejiimage'", ImageView.class);
        target.imagetou = Utils.findRequiredViewAsType(source, R.id.imagetou, "field 'imagetou'", CircleImageView.class);
        target.image_edit = Utils.findRequiredViewAsType(source, R.id.image_edit, "field 'image_edit'", ImageView.class);
        target.rl_code = Utils.findRequiredViewAsType(source, R.id.rl_code, "field 'rl_code'", RelativeLayout.class);
        target.codetext = Utils.findRequiredViewAsType(source, R.id.codetext, "field 'codetext'", TextView.class);
        target.youkedesc = Utils.findRequiredViewAsType(source, R.id.youkedesc, "field 'youkedesc'", TextView.class);
        target.rl_bind = Utils.findRequiredViewAsType(source, R.id.rl_bind, "field 'rl_bind'", RelativeLayout.class);
        target.rl_xieyi = Utils.findRequiredViewAsType(source, R.id.rl_xieyi, "field 'rl_xieyi'", RelativeLayout.class);
        target.viptext = Utils.findRequiredViewAsType(source, R.id.viptext, "field 'viptext'", TextView.class);
        // The field is named webView while the layout id is webview.
        target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
        target.li_isclose = Utils.findRequiredViewAsType(source, R.id.li_isclose, "field 'li_isclose'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Dropping the view references lets the detached views be collected while the fragment
        // lives on; code that reads these fields after unbind gets null.
        target.rl_feed = null;
        target.rl_myvip = null;
        target.rl_cache = null;
        target.cachetext = null;
        target.rl_chargevip = null;
        target.lookvip = null;
        target.versontext = null;
        target.person_name = null;
        target.person_id = null;
        target.dejiimage = null;
        target.imagetou = null;
        target.image_edit = null;
        target.rl_code = null;
        target.codetext = null;
        target.youkedesc = null;
        target.rl_bind = null;
        target.rl_xieyi = null;
        target.viptext = null;
        target.webView = null;
        target.li_isclose = null;

        this.target = null;
    }
}
