/*
 * Finds the service fund screen's six views under a root view and assigns them to the activity's
 * fields, and unbind clears those fields again; no listeners are attached.
 */
package com.yw.babyowner.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yw.babyowner.R;

public class ServiceFundActivity_ViewBinding implements Unbinder {
  private ServiceFundActivity target;

  public ServiceFundActivity_ViewBinding(ServiceFundActivity target) {
    // The decor view is the root, so lookups cover the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public ServiceFundActivity_ViewBinding(ServiceFundActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.iv_logo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'iv_logo'", ImageView.class);
    target.tv_village = Utils.findRequiredViewAsType(source, R.id.tv_village, "field 'tv_village'", TextView.class);
    target.tv_leftFund = Utils.findRequiredViewAsType(source, R.id.tv_leftFund, "field 'tv_leftFund'", TextView.class);
    target.tv_used = Utils.findRequiredViewAsType(source, R.id.tv_used, "field 'tv_used'", TextView.class);
    target.tv_more = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tv_more'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ServiceFundActivity target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_logo = null;
    target.tv_village = null;
    target.tv_leftFund = null;
    target.tv_used = null;
    target.tv_more = null;
    target.recyclerview = null;
  }
}
