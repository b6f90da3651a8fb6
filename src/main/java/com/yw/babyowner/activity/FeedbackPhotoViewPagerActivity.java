/*
 * Full-screen, swipeable viewer for the image URLs passed in "pics", opening on the index in
 * "pos". initData builds one zoomable PhotoView per URL up front, loads each one with Glide, and
 * hands the views with their index titles to ShowImagesAdapter. A page listener keeps a
 * "current/total" counter in step, and tapping any photo closes the screen.
 */
package com.yw.babyowner.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.yw.babyowner.R;
import com.yw.babyowner.adapter.ShowImagesAdapter;
import com.yw.babyowner.view.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

public class FeedbackPhotoViewPagerActivity extends BaseActivity {
    @BindView(R.id.tv_image_index)
    TextView mIndexText;
    @BindView(R.id.view_pager)
    HackyViewPager mViewPager;

    private List<String> pics;
    private List<String> mTitles;
    private List<View> mViews;
    private ShowImagesAdapter mAdapter;
    private int mPos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        setBackTrue();

        // This empty list is replaced by the intent's list below; getStringArrayListExtra returns
        // null when the extra is absent.
        pics = new ArrayList<>();
        mTitles = new ArrayList<>();
        mViews = new ArrayList<>();
        pics = getIntent().getStringArrayListExtra("pics");
        // Defaults to the first page when "pos" is missing.
        mPos = getIntent().getIntExtra("pos", 0);

        initData();
    }

    private void initData() {
        // Every page and its image load is created now, not when the user swipes to it.
        for (int i = 0; i < pics.size(); i++) {
            PhotoView photoView = new PhotoView(context);
            photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(ImageView view, float x, float y) {
                    finish();
                }
            });

            Glide.with(context).load(pics.get(i)).into(photoView);
            mViews.add(photoView);
            // Titles are zero-based indexes as text, e.g. "0", "1", "2".
            mTitles.add(i + "");
        }

        mAdapter = new ShowImagesAdapter(mViews, mTitles);
        mViewPager.setAdapter(mAdapter);
        // false jumps straight to the page with no scroll animation.
        mViewPager.setCurrentItem(mPos, false);
        // The counter is one-based: pos 2 of 5 images shows "3/5".
        mIndexText.setText((mPos + 1) + "/" + pics.size());
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mIndexText.setText((position + 1) + "/" + pics.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
