/*
 * Binds ChargeActivity's annotated view fields from a source view and routes clicks on the back,
 * agreement and pay views to onViewClicked, then clears all of it in unbind. The constructor needs
 * the layout already inflated, since every lookup is required and fails if an id is missing.
 */
package com.raltalia.chat.ui.activity.charge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltalia.chat.R;

/**
 * Holds the activity until unbind; the three clickable views are kept so their listeners can be
 * removed later.
 */
public class ChargeActivity_ViewBinding<T extends ChargeActivity> implements Unbinder {
  protected T target;

  private View rlBackView;

  private View chargeDealView;

  private View chargeToPayView;

  @UiThread
  public ChargeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // rl_back is both a bound field and a click source, so it is found once and the description
    // names both uses.
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onViewClicked'");
    target.rl_back = Utils.castView(view, R.id.rl_back, "field 'rl_back'", ImageView.class);
    rlBackView = view;
    // The debouncing listener ignores further clicks until it re-enables itself, which limits
    // duplicate pay or back taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.radioButtonZhifu = Utils.findRequiredViewAsType(source, R.id.radioButton_zhifu, "field 'radioButtonZhifu'", RadioButton.class);
    target.radioButtonWechat = Utils.findRequiredViewAsType(source, R.id.radioButton_wechat, "field 'radioButtonWechat'", RadioButton.class);
    target.radioButtonBank = Utils.findRequiredViewAsType(source, R.id.radioButton_bank, "field 'radioButtonBank'", RadioButton.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.llZhifu = Utils.findRequiredViewAsType(source, R.id.ll_zhifu, "field 'llZhifu'", LinearLayout.class);
    target.lineZhifu = Utils.findRequiredView(source, R.id.line_zhifu, "field 'lineZhifu'");
    target.llWechat = Utils.findRequiredViewAsType(source, R.id.ll_wechat, "field 'llWechat'", LinearLayout.class);
    target.lineWechat = Utils.findRequiredView(source, R.id.line_wechat, "field 'lineWechat'");
    target.llBank = Utils.findRequiredViewAsType(source, R.id.ll_bank, "field 'llBank'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.charge_deal, "method 'onViewClicked'");
    chargeDealView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.charge_to_pay, "method 'onViewClicked'");
    chargeToPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_back = null;
    target.radioButtonZhifu = null;
    target.radioButtonWechat = null;
    target.radioButtonBank = null;
    target.recyclerview = null;
    target.llZhifu = null;
    target.lineZhifu = null;
    target.llWechat = null;
    target.lineWechat = null;
    target.llBank = null;

    // Removing the listeners drops the views' references to the activity through the anonymous
    // listeners.
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    chargeDealView.setOnClickListener(null);
    chargeDealView = null;
    chargeToPayView.setOnClickListener(null);
    chargeToPayView = null;

    this.target = null;
  }
}
