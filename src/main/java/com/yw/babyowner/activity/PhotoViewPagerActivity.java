/*
 * Shows full-screen, zoomable images passed in the intent, starting at a given position, with an
 * "n/total" counter below. onCreate reads the "photos" list and the "pos" index, then initData
 * builds one PhotoView per entry, loads each file path with Glide and gives the views and titles
 * to ShowImagesAdapter. A page-change listener keeps the counter in step with the pager, and
 * tapping any image closes the screen.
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
import com.yw.babyowner.bean.PDFFileInfo;
import com.yw.babyowner.view.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

public class PhotoViewPagerActivity extends BaseActivity {
    @BindView(R.id.view_pager)
    HackyViewPager mViewPager;
    @BindView(R.id.tv_image_index)
    TextView mIndexText;

    /**
     * Zero-based index of the first page shown; the counter displays it plus one.
     */
    private int mPos;
    private List<String> mTitles;
    private List<PDFFileInfo> mImgUrls;
    private List<View> mViews;
    private ShowImagesAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        setBackTrue();
        mImgUrls = new ArrayList<>();
        mTitles = new ArrayList<>();
        mViews = new ArrayList<>();
        // Replaces the empty list made above; initData needs this extra to be a non-null list of
        // PDFFileInfo.
        mImgUrls = (List<PDFFileInfo>) getIntent().getSerializableExtra("photos");
        mPos = getIntent().getIntExtra("pos", 0);
        initData();
    }

    private void initData() {
        for (int i = 0; i < mImgUrls.size(); i++) {
            PhotoView photoView = new PhotoView(context);
            photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(ImageView view, float x, float y) {
                    finish();
                }
            });
            Glide.with(context)
                    .load(mImgUrls.get(i).getFilePath())
                    .into(photoView);
            mViews.add(photoView);
            // Titles are each view's zero-based index as text, kept parallel to mViews.
            mTitles.add(i + "");
        }
        mAdapter = new ShowImagesAdapter(mViews, mTitles);
        mViewPager.setAdapter(mAdapter);
        // false jumps without the scroll animation, e.g. pos 2 of 5 images opens on the third
        // image with the counter set to "3/5".
        mViewPager.setCurrentItem(mPos, false);
        mIndexText.setText((mPos + 1) + "/" + mImgUrls.size());
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The listener only updates the counter; scroll offsets and state changes are
                // ignored.
                mIndexText.setText((position + 1) + "/" + mImgUrls.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
