/*
 * Lets the user search villages by text and pick one, handing the choice back through the callback
 * registered for AddVillageActivity before closing. A search starts from the keyboard's search
 * action, which hides the keyboard and posts the trimmed query. A successful response replaces the
 * shared result list and redraws the adapter. The cancel and clear controls either close the
 * screen or wipe both the query and the results.
 */
package com.yw.babyowner.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.yw.babyowner.R;
import com.yw.babyowner.adapter.SearchVillageAdapter;
import com.yw.babyowner.api.ApiSqList;
import com.yw.babyowner.bean.HttpListData;
import com.yw.babyowner.bean.SearchBean;
import com.yw.babyowner.util.UtilKeyBoard;

import java.util.ArrayList;
import java.util.List;

public class SearchVillageActivity extends BaseActivity {
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R.id.iv_clear)
    ImageView iv_clear;

    private SearchVillageAdapter searchVillageAdapter;
    /**
     * Holds the current results; item clicks index into it, so it must stay in step with what the
     * adapter shows.
     */
    private List<SearchBean> list = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_village);
        setBackTrue();
        setTitleName(getString(R.string.chooseVillage));
        list = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        searchVillageAdapter = new SearchVillageAdapter(context);
        recyclerView.setAdapter(searchVillageAdapter);
        searchVillageAdapter.setOnItemClickListener(new SearchVillageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Any exception while fetching or calling the callback is printed, and the screen
                // still closes afterwards.
                try {
                    AddVillageActivity.CallBack callback = (AddVillageActivity.CallBack) getAppCallBack(AddVillageActivity.class);
                    // Passes the picked row's name and id, read from list at the clicked position.
                    callback.setOnRefresh(list.get(position).getName(), list.get(position).getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled and consumed; returning false for other
                // actions leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    UtilKeyBoard.closeKeyboard(et_search);
                    doSearch();
                    return true;
                }
                return false;
            }
        });
    }

    private void doSearch() {
        EasyHttp.post(this)
                .api(new ApiSqList().setDesc(et_search.getText().toString().trim()))
                .request(new HttpCallback<HttpListData<SearchBean>>(this) {
                    @Override
                    public void onSucceed(HttpListData<SearchBean> result) {
                        // Responses with any other code leave the previous results on screen and
                        // show no message.
                        if (result.getCode() == 1) {
                            list.clear();
                            list.addAll(result.getData());
                            searchVillageAdapter.setList(list);
                            searchVillageAdapter.notifyDataSetChanged();
                            UtilKeyBoard.closeKeyboard(et_search);
                        }
                    }
                });
    }

    @OnClick({R.id.tv_cancel, R.id.iv_clear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                UtilKeyBoard.closeKeyboard(et_search);
                finish();
                break;
            case R.id.iv_clear:
                // Clearing the results as well as the text keeps item clicks from selecting a row
                // from the old query.
                et_search.setText("");
                list.clear();
                searchVillageAdapter.setList(list);
                searchVillageAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
