/*
 * Binds the three views of ChatinfoActivity's layout into the activity's fields and clears them
 * again in unbind. The constructor needs the inflated layout in source, because every lookup is
 * required.
 */
package com.raltalia.chat.ui.activity.chatinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltalia.chat.R;
import com.raltalia.chat.weight.NoScrollWebView;

public class ChatinfoActivity_ViewBinding<T extends ChatinfoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ChatinfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.texttitle = Utils.findRequiredViewAsType(source, R.id.texttitle, "field 'texttitle'", TextView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", NoScrollWebView.class);
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so unbind must run exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.texttitle = null;
    target.webview = null;
    target.rl_back = null;

    // Dropping the reference means this binding no longer holds the activity.
    this.target = null;
  }
}
