/*
 * Binds FoundFragment's view fields to their layout ids when constructed and clears them again on
 * unbind, following the ButterKnife Unbinder contract.
 */
package com.raltalia.chat.ui.fragment.found;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltalia.chat.R;

public class FoundFragment_ViewBinding<T extends FoundFragment> implements Unbinder {
  protected T target;

  @UiThread
  public FoundFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_biao = Utils.findRequiredViewAsType(source, R.id.tv_biao, "field 'tv_biao'", TextView.class);
    target.tv_jiexi = Utils.findRequiredViewAsType(source, R.id.tv_jiexi, "field 'tv_jiexi'", TextView.class);
    target.tv_tou = Utils.findRequiredViewAsType(source, R.id.tv_tou, "field 'tv_tou'", TextView.class);
    target.iv_biao = Utils.findRequiredViewAsType(source, R.id.iv_biao, "field 'iv_biao'", ImageView.class);
    target.iv_jiexi = Utils.findRequiredViewAsType(source, R.id.iv_jiexi, "field 'iv_jiexi'", ImageView.class);
    target.iv_tou = Utils.findRequiredViewAsType(source, R.id.iv_tou, "field 'iv_tou'", ImageView.class);
    // The field vp_chat is filled from the id vp_chast. Each lookup throws if its view is absent
    // or has another type.
    target.vp_chat = Utils.findRequiredViewAsType(source, R.id.vp_chast, "field 'vp_chat'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound once;
    // afterwards all of the fragment's bound view fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_biao = null;
    target.tv_jiexi = null;
    target.tv_tou = null;
    target.iv_biao = null;
    target.iv_jiexi = null;
    target.iv_tou = null;
    target.vp_chat = null;

    this.target = null;
  }
}
