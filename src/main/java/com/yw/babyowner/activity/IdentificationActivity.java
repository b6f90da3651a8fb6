/*
 * Lists the user's community applications and lets the user switch the default community, delete
 * an application, or edit one in AddVillageActivity. initData loads the list into a field that the
 * adapter and the click handlers share. setDefault and deleteApply change that list locally on
 * success instead of reloading it. A CallBack registered through setAppCallBack lets other screens
 * ask this one to reload, and a successful default change in turn asks HomeFragment's registered
 * callback to refresh.
 */
package com.yw.babyowner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yw.babyowner.R;
import com.yw.babyowner.adapter.IdentificationAdapter;
import com.yw.babyowner.api.ApiApplyList;
import com.yw.babyowner.api.ApiDelApply;
import com.yw.babyowner.api.ApiSetDefault;
import com.yw.babyowner.bean.HttpData;
import com.yw.babyowner.bean.HttpListData;
import com.yw.babyowner.bean.IdentificationBean;
import com.yw.babyowner.fragment.HomeFragment;
import com.yw.babyowner.inter.AppCallBack;

import java.util.ArrayList;
import java.util.List;

public class IdentificationActivity extends BaseActivity {
    @BindView(R.id.ll_addVillage)
    LinearLayout ll_addVillage;
    @BindView(R.id.recyclerView)
    XRecyclerView recyclerView;

    /**
     * Shared by the adapter and every handler; positions from the adapter are turned into indexes
     * into this list.
     */
    private List<IdentificationBean> list = null;
    private IdentificationAdapter identificationAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identification);

        setBackTrue();
        setTitleName(getString(R.string.identificationManager));

        list = new ArrayList<>();
        // The request starts before identificationAdapter is assigned below; the callback relies
        // on it being set by the time the response arrives.
        initData();

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        identificationAdapter = new IdentificationAdapter(context);
        // Pull-to-refresh and load-more are off, so the list changes only through initData or the
        // row actions.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        // The adapter gets the shared instance now, while it is still empty; later fills show up
        // through notifyDataSetChanged.
        identificationAdapter.setList(list);
        recyclerView.setAdapter(identificationAdapter);
        identificationAdapter.setOnItemClickListener(new IdentificationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions arrive one higher than the list index (the first data row comes as 1),
                // hence position - 1 in every handler. Codes 0 and 2 only show a toast; code 1
                // switches only when the row is not already default, so tapping the current
                // default sends nothing.
                switch (list.get(position - 1).getApply_code()) {
                    case 0:
                        ToastUtils.show("审核中不许切换小区");
                        break;
                    case 1:
                        if (list.get(position - 1).getIs_default() == 0) {
                            setDefault(list.get(position - 1).getId(), position - 1);
                        }
                        break;
                    case 2:
                        ToastUtils.show("未通过小区禁止切换");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onDelete(View view, int position) {
                // The bean is passed too, so a successful delete removes that object rather than
                // whatever sits at the index by then.
                deleteApply(list.get(position - 1).getId(), list.get(position - 1));
            }

            @Override
            public void onEdit(View view, int position) {
                // Editing passes the application id as "pId"; the add button passes an empty
                // string instead.
                startActivity(new Intent(IdentificationActivity.this, AddVillageActivity.class)
                        .putExtra("pId", list.get(position - 1).getId()));
            }
        });

        // Registers the reload hook that other screens can look up.
        setAppCallBack(new CallBack());
    }

    private void deleteApply(String id, IdentificationBean bean) {
        EasyHttp.post(this)
                .api(new ApiDelApply()
                        .setId(id))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData result) {
                        if (result.getCode() == 1) {
                            // Removes the row locally without a reload; the server's message is
                            // toasted whatever the code.
                            list.remove(bean);
                            identificationAdapter.notifyDataSetChanged();
                        }
                        ToastUtils.show(result.getMessage());
                    }
                });
    }

    private void setDefault(String id, int pos) {
        EasyHttp.post(this)
                .api(new ApiSetDefault()
                        .setId(id))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData result) {
                        if (result.getCode() == 1) {
                            // Every flag is cleared before the chosen row is set, so exactly one
                            // row ends up marked default.
                            for (IdentificationBean bean : list) {
                                bean.setIs_default(0);
                            }
                            list.get(pos).setIs_default(1);
                            // The lookup, cast and refresh are wrapped so that a missing or
                            // differently typed HomeFragment callback only logs a stack trace, and
                            // the list below still redraws.
                            try {
                                HomeFragment.CallBack callBack = (HomeFragment.CallBack) getAppCallBack(HomeFragment.class);
                                callBack.setOnRefresh();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            identificationAdapter.notifyDataSetChanged();
                        }

                        ToastUtils.show(result.getMessage());
                    }
                });
    }

    private void initData() {
        EasyHttp.post(this)
                .api(new ApiApplyList())
                .request(new HttpCallback<HttpListData<IdentificationBean>>(this) {
                    @Override
                    public void onSucceed(HttpListData<IdentificationBean> result) {
                        if (result.getCode() == 1) {
                            // Clear then add replaces the rows in the same instance the adapter
                            // holds.
                            list.clear();
                            list.addAll(result.getData());
                            identificationAdapter.setList(list);
                            identificationAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Lets another screen, holding this object, trigger a full reload of the list.
     */
    public class CallBack implements AppCallBack {
        public void setOnRefresh() {
            initData();
        }
    }

    @OnClick({R.id.ll_addVillage})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_addVillage:
                startActivity(new Intent(IdentificationActivity.this, AddVillageActivity.class)
                        .putExtra("pId", ""));
                break;
            default:
                break;
        }
    }
}
