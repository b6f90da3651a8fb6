/*
 * Connects HomeFragment's annotated fields to views in its layout by id, and routes clicks on the
 * community name, the unit line and the "more" link to its onClick. Each lookup fails if the view
 * is missing or has the wrong type. The three clickable views are also kept in their own fields,
 * so unbind can remove their listeners after clearing the fragment's fields. unbind may run only
 * once.
 */
package com.yw.babyowner.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yw.babyowner.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View view2131231431;

  private View view2131231425;

  private View view2131231395;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
    // Each clickable view is found as a plain View, cast to its field type, and stored. It then
    // gets a debounced listener that passes the tapped view to target.onClick.
    view = Utils.findRequiredView(source, R.id.tv_village, "field 'tv_village' and method 'onClick'");
    target.tv_village = Utils.castView(view, R.id.tv_village, "field 'tv_village'", TextView.class);
    view2131231431 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_noVillage = Utils.findRequiredViewAsType(source, R.id.tv_noVillage, "field 'tv_noVillage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_unit, "field 'tv_unit' and method 'onClick'");
    target.tv_unit = Utils.castView(view, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    view2131231425 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.id_vp, "field 'mViewPager'", ViewPager.class);
    target.ll_dot = Utils.findRequiredViewAsType(source, R.id.ll_dot, "field 'll_dot'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tv_more' and method 'onClick'");
    target.tv_more = Utils.castView(view, R.id.tv_more, "field 'tv_more'", TextView.class);
    view2131231395 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A null target means unbind has already run. Clearing target before the fields makes a repeat
    // call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the fragment's references to the bound views.
    target.swipeRefreshLayout = null;
    target.iv_bg = null;
    target.tv_village = null;
    target.tv_noVillage = null;
    target.tv_unit = null;
    target.mViewPager = null;
    target.ll_dot = null;
    target.tv_more = null;
    target.recyclerView = null;

    // Removing the listeners means the views no longer hold the anonymous listeners, each of which
    // references target.
    view2131231431.setOnClickListener(null);
    view2131231431 = null;
    view2131231425.setOnClickListener(null);
    view2131231425 = null;
    view2131231395.setOnClickListener(null);
    view2131231395 = null;
  }
}
