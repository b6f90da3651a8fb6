/*
 * Builds the home screen: a background image, the user's community name and address, a paged grid
 * of navigation shortcuts with page-indicator dots, and a notice list. init starts the update
 * check, the advert request and the home data request, then sets up the views; the data callback
 * uses the notice adapter and refresh layout that initView creates. Home data reloads on
 * pull-to-refresh and through CallBack.setOnRefresh. A successful load saves the community id and
 * name to preferences, which the advert request and EstateFragment read.
 */
package com.yw.babyowner.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.yw.babyowner.BaseApplication;
import com.yw.babyowner.R;
import com.yw.babyowner.activity.AccountLoginActivity;
import com.yw.babyowner.activity.IdentificationActivity;
import com.yw.babyowner.activity.NoticeDetailActivity;
import com.yw.babyowner.activity.NoticeListActivity;
import com.yw.babyowner.adapter.GridViewAdapter;
import com.yw.babyowner.adapter.HomeNoticeAdapter;
import com.yw.babyowner.adapter.MyViewPagerAdapter;
import com.yw.babyowner.api.ApiAdv;
import com.yw.babyowner.api.ApiHomePage;
import com.yw.babyowner.api.ApiVersion;
import com.yw.babyowner.bean.HttpData;
import com.yw.babyowner.bean.NavBean;
import com.yw.babyowner.bean.NoticeBean;
import com.yw.babyowner.dialog.HomeAdDialog;
import com.yw.babyowner.inter.AppCallBack;
import com.yw.babyowner.util.Validator;

import java.util.ArrayList;
import java.util.List;

import listener.UpdateDownloadListener;

import model.UiConfig;
import model.UpdateConfig;

import okhttp3.Call;

import update.UpdateAppUtils;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment {
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.iv_bg)
    ImageView iv_bg;
    @BindView(R.id.tv_village)
    TextView tv_village;
    @BindView(R.id.tv_noVillage)
    TextView tv_noVillage;
    @BindView(R.id.tv_unit)
    TextView tv_unit;
    @BindView(R.id.id_vp)
    ViewPager mViewPager;
    @BindView(R.id.ll_dot)
    LinearLayout ll_dot;
    @BindView(R.id.tv_more)
    TextView tv_more;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private HomeNoticeAdapter homeNoticeAdapter;
    /**
     * One instance is kept across reloads, so the click listener's position lookup reads the same
     * list the adapter shows.
     */
    private List<NoticeBean> noticeList = null;
    /**
     * Filled only on the first successful load; later responses do not change it.
     */
    private List<NavBean> navList;// GridView数据
    /**
     * One GridView per page of four shortcuts, built once and reused by the pager.
     */
    private List<View> mViewPagerGridList;
    /**
     * Index of the dot that is currently enabled; it starts at 0.
     */
    private int currentIndex;

    @Override
    public int getLayoutID() {
        return R.layout.fragment_home;
    }

    @Override
    public void init(View view) {
        // The update library is set up here, before initUpdate calls into it.
        UpdateAppUtils.init(getContext());
        initUpdate();
        initHomeAd();
        initData();
        initView();
        // Hands a CallBack to setAppCallBack; its setOnRefresh reloads home data.
        setAppCallBack(new CallBack());
    }

    private void initView() {
        //设置刷新圈圈的颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.green);
        // Pull-to-refresh reloads home data and repeats the version check. The spinner is stopped
        // in initData's onEnd.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
                initUpdate();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        homeNoticeAdapter = new HomeNoticeAdapter(getContext());
        recyclerView.setAdapter(homeNoticeAdapter);
        homeNoticeAdapter.setOnItemClickListener(new HomeNoticeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // The tapped position indexes noticeList, the same list given to the adapter, and
                // that notice's id is passed as the "mId" extra.
                startActivity(new Intent(getActivity(), NoticeDetailActivity.class).putExtra("mId", noticeList.get(position).getId()));
            }
        });
    }

    /**
     * Home广告
     */
    private void initHomeAd() {
        // The community id comes from the value saved by an earlier home data load. The dialog
        // opens only when the response has code 1, a data object and a non-null image.
        EasyHttp.post(this)
                .api(new ApiAdv().setSqId(BaseApplication.SpUtils.getString("villageId")))
                .request(new HttpCallback<HttpData<ApiAdv.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ApiAdv.Bean> result) {
                        if (result.getCode() == 1 && result.getData() != null && result.getData().getImage() != null) {
                            new HomeAdDialog(getContext(), result.getData().getImage(), result.getData().getJump_image()).show();
                        }
                    }
                });
    }

    private void initData() {
        // Created lazily, so repeated loads reuse the list the adapter already holds.
        if (noticeList == null) {
            noticeList = new ArrayList<>();
        }

        EasyHttp.post(this)
                .api(new ApiHomePage())
                .request(new HttpCallback<HttpData<ApiHomePage.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ApiHomePage.Bean> result) {
                        // The background image is loaded again on every successful response.
                        Glide.with(getContext()).load(result.getData().getBg_image()).into(iv_bg);
                        // With a community, its name and address fill the header and the
                        // placeholder is hidden. The id and name are then saved for later requests
                        // and screens.
                        if (result.getData().getSqBean() != null) {
                            tv_village.setText(result.getData().getSqBean().getName());
                            tv_unit.setText(result.getData().getSqBean().getAddress());
                            tv_noVillage.setText("小区");
                            tv_noVillage.setVisibility(View.GONE);

                            BaseApplication.SpUtils.putString("villageId", result.getData().getSqBean().getId());
                            BaseApplication.SpUtils.putString("villageName", result.getData().getSqBean().getName());

                        } else {
                            // Without a community, the header shows the no-community text and the
                            // unit line invites the user to join one.
                            tv_village.setText("");
                            tv_noVillage.setText("暂无小区");
                            tv_noVillage.setVisibility(View.VISIBLE);
                            tv_unit.setText("点击入驻");
                        }

                        // navList and the pager pages are built only on the first load, so a
                        // refresh keeps the existing shortcuts, pager and dots.
                        if (navList == null) {
                            navList = new ArrayList<>();
                            navList.addAll(result.getData().getNavList());
                        }
                        if (mViewPagerGridList == null) {
                            mViewPagerGridList = new ArrayList<>();
                            LayoutInflater mLayoutInflater = getLayoutInflater();
                            int num = 4;//每页4个
                            // The page count rounds up: 10 shortcuts at 4 per page give ceil(2.5)
                            // = 3 pages, with 2 shortcuts on the last page.
                            int size = (int) Math.ceil(navList.size() * 1.0 / num);
                            // Each column is a quarter of the screen width, rounded up; a
                            // 1080-pixel-wide screen gives 270 pixels. The same value is used as
                            // the grid height, so a page holds one row of four.
                            int columnWidth = (int) Math.ceil(getResources().getDisplayMetrics().widthPixels * 1.0 / num);
                            for (int i = 0; i < size; i++) {
                                GridView mGridView = (GridView) mLayoutInflater.inflate(R.layout.gridview_layout, mViewPager, false);
                                mGridView.setNumColumns(num);
                                mGridView.setColumnWidth(columnWidth);// 设置列表项宽
                                mGridView.setLayoutParams(new AbsListView.LayoutParams(
                                        AbsListView.LayoutParams.MATCH_PARENT, columnWidth)); //设置GridView高
                                // Every page gets the full navList together with its page index i.
                                GridViewAdapter gridViewAdapter = new GridViewAdapter(getContext(), navList, i);
                                mGridView.setAdapter(gridViewAdapter);
                                mViewPagerGridList.add(mGridView);
                            }
                            MyViewPagerAdapter mAdapter = new MyViewPagerAdapter(mViewPagerGridList);
                            mViewPager.setAdapter(mAdapter);

                            // The dots are rebuilt from scratch, one per page. Each is 30 by 8
                            // pixels, with a 15-pixel gap before every dot except the first.
                            ll_dot.removeAllViews();
                            for (int i = 0; i < size; i++) {
                                View view = new View(getContext());
                                view.setBackgroundResource(R.drawable.selector_dot);
                                // Disabled dots show the inactive state of selector_dot; only the
                                // dot for the selected page is enabled.
                                view.setEnabled(false);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(30, 8);
                                if (i != 0)
                                    params.leftMargin = 15;
                                view.setLayoutParams(params);
                                ll_dot.addView(view);
                            }
                            // Page 0 shows first, matching currentIndex starting at 0. With no
                            // items there are no pages and no dots.
                            if (size > 0) {
                                ll_dot.getChildAt(0).setEnabled(true);
                            }
                            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                }

                                @Override
                                public void onPageSelected(int position) {
                                    // Disables the previously selected dot before enabling the new
                                    // one, then records the new position for the next page change.
                                    ll_dot.getChildAt(currentIndex).setEnabled(false);
                                    ll_dot.getChildAt(position).setEnabled(true);
                                    currentIndex = position;
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {
                                }
                            });
                        }
                        // Notices are replaced on every successful load, including refreshes.
                        noticeList.clear();
                        noticeList.addAll(result.getData().getNoticeList());
                        homeNoticeAdapter.setList(noticeList);
                        homeNoticeAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        // Runs when the request finishes, so the refresh spinner stops whether or
                        // not new data was shown.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * 版本更新逻辑
     */
    private void initUpdate() {
        EasyHttp.post(this)
                .api(new ApiVersion())
                .request(new HttpCallback<HttpData<ApiVersion.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ApiVersion.Bean> result) {
                        // The installed version name and the server's newversion are compared only
                        // for equality, so any difference brings up the prompt. For example,
                        // newversion "1.2.0" gives a title of the findNewVersion text followed by
                        // "V1.2.0". An enforce_switch of "1" makes the update forced.
                        if (!Validator.getAppVersionName(getContext()).equals(result.getData().getNewversion()))
                            updateConfig(result.getData().getDownloadurl(),
                                    getString(R.string.findNewVersion) + "V" + result.getData().getNewversion(),
                                    result.getData().getContent(),//更新提示语句
                                    "1".equals(result.getData().getEnforce_switch()));//"enforce_switch": "强制升级开关",//开关：0关闭，1开启(强制更新)
                    }
                });
    }

    /**
     * Configures and starts the update prompt. The download checks for Wi-Fi and verifies an MD5,
     * and a notification and a progress toast are shown while it runs.
     */
    private void updateConfig(String downloadUrl, String title, String content, boolean force) {
        UpdateConfig updateConfig = new UpdateConfig();
        updateConfig.setForce(force);
        updateConfig.setCheckWifi(true);
        updateConfig.setNeedCheckMd5(true);
        updateConfig.setShowNotification(true);
        updateConfig.setShowDownloadingToast(true);
        updateConfig.setDownloadBy(257);
        updateConfig.setNotifyImgRes(R.mipmap.logo);

        UiConfig uiConfig = new UiConfig();
        uiConfig.setUiType("PLENTIFUL");
        uiConfig.setDownloadFailText("下载出错，点击重试");
        // The cancel text and its colour are set only for non-forced updates.
        if (!force) {
            uiConfig.setCancelBtnText("下次再说");
            uiConfig.setCancelBtnTextColor(R.color.textBlack99);
        }

        UpdateAppUtils.getInstance()
                .apkUrl(downloadUrl)
                .updateTitle(title)
                .updateContent(content)
                .uiConfig(uiConfig)
                .updateConfig(updateConfig)
                .setUpdateDownloadListener(new UpdateDownloadListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onDownload(int progress) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onFinish() {
                    }
                })
                .update();
    }

    /**
     * 刷新回调
     */
    public class CallBack implements AppCallBack {
        /**
         * Reloads home data only; unlike pull-to-refresh, it does not repeat the version check.
         */
        public void setOnRefresh() {
            initData();
        }
    }

    @OnClick({R.id.tv_village, R.id.tv_unit, R.id.tv_more})
    public void onClick(View view) {
        switch (view.getId()) {
            // Opening identification from the unit line requires the stored "isLogin" flag;
            // otherwise the login screen opens.
            case R.id.tv_unit://获认证
                if (BaseApplication.SpUtils.getBoolean("isLogin")) {
                    startActivity(new Intent(getActivity(), IdentificationActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), AccountLoginActivity.class));
                }
                break;
            // The community name opens identification without checking the login flag.
            case R.id.tv_village://小区
                startActivity(new Intent(getActivity(), IdentificationActivity.class));
                break;
            case R.id.tv_more://通知列表
                startActivity(new Intent(getActivity(), NoticeListActivity.class));
                break;
        }
    }

}
