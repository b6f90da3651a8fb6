/*
 * Shows one type of vote list for the stored village in a pull-to-refresh list. The type comes
 * from the mType argument given to newInstance, and onActivityCreated reads it into status, sets
 * up the list and adapter, and loads the first page. Each request asks for 10 items of the page
 * held in mPage. A result that arrives while mPage is 0 replaces the list, and one for any other
 * page appends to it. Tapping an item opens VoteDetailActivity with that item's id, and other
 * screens can reload the list through the registered CallBack.
 */
package com.yw.babyowner.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yw.babyowner.BaseApplication;
import com.yw.babyowner.R;
import com.yw.babyowner.activity.VoteDetailActivity;
import com.yw.babyowner.adapter.VoteQueryAdapter;
import com.yw.babyowner.api.ApiVoteList;
import com.yw.babyowner.bean.FundDetailBean;
import com.yw.babyowner.bean.HttpListData;
import com.yw.babyowner.inter.AppCallBack;
import com.yw.babyowner.view.RecyclerViewAtViewPager2;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class VoteQueryFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerViewAtViewPager2 recyclerView;
    private VoteQueryAdapter voteQueryAdapter;
    /**
     * Stays null until the first initData call creates it; the adapter is handed this same list.
     */
    private List<FundDetailBean>list=null;
    /**
     * Page number sent with each request; pull-to-refresh resets it to 0 and load-more raises it
     * by one.
     */
    public int mPage =0;

    public static VoteQueryFragment newInstance(int mType) {
        Bundle args = new Bundle();
        args.putInt("mType", mType);
        VoteQueryFragment fragment = new VoteQueryFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_vote_query;
    }

    /**
     * Vote type filter taken from the arguments and sent as the request's type.
     */
    public int status;

    @Override
    public void init(View view) { }

    @Override
    public void onActivityCreated( Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must be read before the first initData, which sends it as the type.
        status = getArguments().getInt("mType");
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(false);
        voteQueryAdapter=new VoteQueryAdapter(getContext());
        recyclerView.setAdapter(voteQueryAdapter);
        voteQueryAdapter.setOnItemClickListener(new VoteQueryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // The clicked position is one above the list index, so position 1 opens
                // list.get(0).
                startActivity(new Intent(getActivity(), VoteDetailActivity.class).putExtra("mId",list.get(position-1).getId()));
            }
        });
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPage=0;
                initData(mPage);
            }

            @Override
            public void onLoadMore() {
                mPage=mPage+1;
                initData(mPage);
            }
        });
        // The first load uses mPage, which is still 0 here.
        initData(mPage);
        setAppCallBack(new CallBack());
    }

    private void initData(final int page) {
        if (list == null) {
            list = new ArrayList<>();
        }
        EasyHttp.post(this)
                .api(new ApiVoteList().setSqId(BaseApplication.SpUtils.getString("villageId",""))
                        .setType(status)
                        .setCount(10)
                        .setPage(page))
                .request(new HttpCallback<HttpListData<FundDetailBean>>(this){
                    @Override
                    public void onSucceed(HttpListData<FundDetailBean> result) {
                        if (result.getCode() == 1) {
                            // This checks the field, not the page argument. While mPage is 0 the
                            // old items are cleared, so a refresh replaces the list instead of
                            // appending to it.
                            if (mPage == 0){
                                list.clear();
                            }
                            list.addAll(result.getData());
                            // The same list object is given to the adapter each time, and then the
                            // whole list is redrawn.
                            voteQueryAdapter.setList(list);
                            voteQueryAdapter.notifyDataSetChanged();
                        }else {
                            ToastUtils.show(result.getMessage());
                        }

                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    public class CallBack implements AppCallBack {
        public void setOnRefresh() {
            // Reloads whichever page mPage currently holds.
            initData(mPage);
        }
    }
}
