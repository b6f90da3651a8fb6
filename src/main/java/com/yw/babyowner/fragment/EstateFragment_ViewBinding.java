/*
 * Connects EstateFragment's annotated fields to views in its layout and routes clicks on the three
 * entry rows to its onClick. The constructor looks up each view by id, failing if one is missing
 * or of the wrong type. It also keeps the clickable views in fields so unbind can remove their
 * listeners later. unbind may run only once per binding.
 */
package com.yw.babyowner.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yw.babyowner.R;

public class EstateFragment_ViewBinding implements Unbinder {
  private EstateFragment target;

  private View view2131231095;

  private View view2131231074;

  private View view2131231068;

  /**
   * Each DebouncingOnClickListener passes the tapped view to target.onClick, which then chooses
   * its action by the view's id.
   */
  public EstateFragment_ViewBinding(final EstateFragment target, View source) {
    this.target = target;

    View view;
    target.tv_estate = Utils.findRequiredViewAsType(source, R.id.tv_estate, "field 'tv_estate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_villageInfo, "field 'll_villageInfo' and method 'onClick'");
    target.ll_villageInfo = Utils.castView(view, R.id.ll_villageInfo, "field 'll_villageInfo'", LinearLayout.class);
    view2131231095 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_contactEstate, "field 'll_contactEstate' and method 'onClick'");
    target.ll_contactEstate = Utils.castView(view, R.id.ll_contactEstate, "field 'll_contactEstate'", LinearLayout.class);
    view2131231074 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_assess, "field 'll_assess' and method 'onClick'");
    target.ll_assess = Utils.castView(view, R.id.ll_assess, "field 'll_assess'", LinearLayout.class);
    view2131231068 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EstateFragment target = this.target;
    // Clearing target before the fields makes a second unbind call throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_estate = null;
    target.ll_villageInfo = null;
    target.ll_contactEstate = null;
    target.ll_assess = null;

    // Removing the listeners means the views no longer hold the anonymous listeners, each of which
    // references target.
    view2131231095.setOnClickListener(null);
    view2131231095 = null;
    view2131231074.setOnClickListener(null);
    view2131231074 = null;
    view2131231068.setOnClickListener(null);
    view2131231068 = null;
  }
}
