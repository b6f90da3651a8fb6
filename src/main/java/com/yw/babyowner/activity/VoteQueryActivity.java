/*
 * Hosts two VoteQueryFragment pages, one per tab label, in a ViewPager2 linked to a TabLayout,
 * plus an add button that opens AddVoteDialog. The dialog's two choices start PollActivity with
 * classify "0" or "1". The fragments are built once in onCreate for indices 0 and 1 and handed to
 * the adapter by position. The page-change callback registered in onCreate is removed in
 * onDestroy.
 */
package com.yw.babyowner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.yw.babyowner.R;
import com.yw.babyowner.dialog.AddVoteDialog;
import com.yw.babyowner.fragment.VoteQueryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 投票查询
 */
public class VoteQueryActivity extends BaseActivity {
    @BindView(R.id.view_pager)
    ViewPager2 viewPager2;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    /**
     * The length of this array sets both how many fragments are built and the adapter's item
     * count, so the two always match.
     */
    private final String[] tabs = {"待投票", "已投票"};
    private List<VoteQueryFragment> fragmentList = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_query);
        setBackTrue();
        setTitleName(getString(R.string.voteQuery));
        setRightImg(R.mipmap.add, 24, 24, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AddVoteDialog(VoteQueryActivity.this){
                    @Override
                    public void onCommitteeMember() {
                        startActivity(new Intent(VoteQueryActivity.this, PollActivity.class).putExtra("classify", "0"));
                    }

                    @Override
                    public void onAllOwner() {
                        startActivity(new Intent(VoteQueryActivity.this, PollActivity.class).putExtra("classify", "1"));
                    }
                }.show();
            }
        });
        fragmentList = new ArrayList<>();
        for (int i = 0; i < tabs.length; i++) {
            // Index 0 builds the fragment for "待投票" and index 1 the one for "已投票".
            fragmentList.add(VoteQueryFragment.newInstance(i));
        }

        // The default limit keeps no extra pages created beyond what ViewPager2 needs for display.
        viewPager2.setOffscreenPageLimit(ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT);
        viewPager2.setAdapter(new FragmentStateAdapter(getSupportFragmentManager(), getLifecycle()) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Returns the instance built in onCreate instead of a new fragment.
                return fragmentList.get(position);
            }

            @Override
            public int getItemCount() {
                return tabs.length;
            }
        });
        viewPager2.registerOnPageChangeCallback(changeCallback);
        // The true argument makes the mediator rebuild the tabs when the adapter's data changes.
        new TabLayoutMediator(tabLayout, viewPager2, true, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText(tabs[position]);
            }
        }).attach();
        viewPager2.setCurrentItem(0);
    }

    /**
     * Registered in onCreate and removed in onDestroy; its page-selected handler does nothing.
     */
    private ViewPager2.OnPageChangeCallback changeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
        }
    };

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so the pager keeps no reference to the callback.
        viewPager2.unregisterOnPageChangeCallback(changeCallback);
        super.onDestroy();
    }
}
