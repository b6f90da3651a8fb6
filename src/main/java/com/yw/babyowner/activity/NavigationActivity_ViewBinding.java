/*
 * Binds NavigationActivity's four tab icons, four labels and four clickable tab layouts to its
 * fields, and routes each layout's click to the activity's onClick. Each clickable view is also
 * kept in a field of its own, so unbind can remove its listener after the activity's fields are
 * cleared.
 */
package com.yw.babyowner.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yw.babyowner.R;

public class NavigationActivity_ViewBinding implements Unbinder {
  private NavigationActivity target;

  /**
   * view7f0801f7 holds the home layout, and view7f0801f6, view7f0801f5 and view7f0801f8 hold the
   * estate, committee and mine layouts, as assigned in the constructor.
   */
  private View view7f0801f7;

  private View view7f0801f6;

  private View view7f0801f5;

  private View view7f0801f8;

  public NavigationActivity_ViewBinding(NavigationActivity target) {
    // Uses the decor view, so lookups cover the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  public NavigationActivity_ViewBinding(final NavigationActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted field description when the id is missing or the
    // view has another type, so a layout change shows up at bind time.
    target.img_home = Utils.findRequiredViewAsType(source, R.id.img_home, "field 'img_home'", ImageView.class);
    target.img_estate = Utils.findRequiredViewAsType(source, R.id.img_estate, "field 'img_estate'", ImageView.class);
    target.img_committee = Utils.findRequiredViewAsType(source, R.id.img_committee, "field 'img_committee'", ImageView.class);
    target.img_mine = Utils.findRequiredViewAsType(source, R.id.img_mine, "field 'img_mine'", ImageView.class);
    target.tv_home = Utils.findRequiredViewAsType(source, R.id.tv_home, "field 'tv_home'", TextView.class);
    target.tv_estate = Utils.findRequiredViewAsType(source, R.id.tv_estate, "field 'tv_estate'", TextView.class);
    target.tv_committee = Utils.findRequiredViewAsType(source, R.id.tv_committee, "field 'tv_committee'", TextView.class);
    target.tv_mine = Utils.findRequiredViewAsType(source, R.id.tv_mine, "field 'tv_mine'", TextView.class);
    // Each clickable layout is found once as a plain view, cast for its field, stored for unbind
    // and then given its listener.
    view = Utils.findRequiredView(source, R.id.rl_home, "field 'rl_home' and method 'onClick'");
    target.rl_home = Utils.castView(view, R.id.rl_home, "field 'rl_home'", RelativeLayout.class);
    view7f0801f7 = view;
    // Every tab click goes to the one onClick, which switches on the view id. The debouncing
    // listener drops rapid repeat taps first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Estate is wired like home. The login check happens later inside onClick, so the click is
    // always forwarded.
    view = Utils.findRequiredView(source, R.id.rl_estate, "field 'rl_estate' and method 'onClick'");
    target.rl_estate = Utils.castView(view, R.id.rl_estate, "field 'rl_estate'", RelativeLayout.class);
    view7f0801f6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_committee, "field 'rl_committee' and method 'onClick'");
    target.rl_committee = Utils.castView(view, R.id.rl_committee, "field 'rl_committee'", RelativeLayout.class);
    view7f0801f5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Mine is the last of the four, and its listener is the last one detached in unbind.
    view = Utils.findRequiredView(source, R.id.rl_mine, "field 'rl_mine' and method 'onClick'");
    target.rl_mine = Utils.castView(view, R.id.rl_mine, "field 'rl_mine'", RelativeLayout.class);
    view7f0801f8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NavigationActivity target = this.target;
    // Calling unbind twice throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields drops its view references. The views stay held only by the
    // stored fields until their listeners are removed below.
    target.img_home = null;
    target.img_estate = null;
    target.img_committee = null;
    target.img_mine = null;
    target.tv_home = null;
    target.tv_estate = null;
    target.tv_committee = null;
    target.tv_mine = null;
    target.rl_home = null;
    target.rl_estate = null;
    target.rl_committee = null;
    target.rl_mine = null;

    // Detaching each listener drops the click callback that refers to the activity, then the
    // stored view reference is cleared.
    view7f0801f7.setOnClickListener(null);
    view7f0801f7 = null;
    view7f0801f6.setOnClickListener(null);
    view7f0801f6 = null;
    view7f0801f5.setOnClickListener(null);
    view7f0801f5 = null;
    view7f0801f8.setOnClickListener(null);
    view7f0801f8 = null;
  }
}
