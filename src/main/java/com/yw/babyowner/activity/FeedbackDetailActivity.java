/*
 * Shows one feedback report, fetched by the id passed in the "mId" extra. When the POST answers
 * with code 1, it fills the opinion, time and message texts, colours a two-step progress indicator
 * from the report's type, and loads the image URLs into a four-column grid. Tapping a thumbnail
 * opens the full-screen photo pager with the same list and the tapped position. The list field is
 * shared by the network callback, the adapter and the click listener, so the pager gets whatever
 * images have arrived by the time of the tap.
 */
package com.yw.babyowner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.noober.background.drawable.DrawableCreator;
import com.yw.babyowner.R;
import com.yw.babyowner.adapter.PicAdapter;
import com.yw.babyowner.api.ApiReportInfo;
import com.yw.babyowner.bean.HttpData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FeedbackDetailActivity extends BaseActivity {
    @BindView(R.id.dot_handling)
    View dot_handling;
    @BindView(R.id.view_line)
    View view_line;
    @BindView(R.id.dot_handled)
    View dot_handled;
    @BindView(R.id.tv_handling)
    TextView tv_handling;
    @BindView(R.id.tv_handled)
    TextView tv_handled;
    @BindView(R.id.tv_backgroundSuggest)
    TextView tv_backgroundSuggest;
    @BindView(R.id.tv_handleTime)
    TextView tv_handleTime;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.picRecyclerView)
    RecyclerView picRecyclerView;

    /**
     * Report id read from the launching intent; it is null when the extra is absent and is sent to
     * the server as it is.
     */
    private String mId;
    /**
     * The same instance is handed to the adapter and to the photo pager, so it is refilled in
     * place rather than replaced.
     */
    private List<String> list = null;
    private PicAdapter picAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_detail);
        setBackTrue();
        setTitleName(getString(R.string.feedbackReportDetail));

        mId = getIntent().getStringExtra("mId");

        // The list must exist before initData, because the response callback clears and fills it.
        list = new ArrayList<>();
        // The request starts before picAdapter is assigned below; this works only while the
        // response is delivered after onCreate has returned.
        initData();

        picRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        picAdapter = new PicAdapter(context);
        picRecyclerView.setAdapter(picAdapter);

        picAdapter.setOnItemClickListener(new PicAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The Serializable cast holds because list is an ArrayList, and the pager reads it
                // back with getStringArrayListExtra; position becomes the page it opens on.
                startActivity(new Intent(FeedbackDetailActivity.this, FeedbackPhotoViewPagerActivity.class)
                        .putExtra("pos", position).putExtra("pics", (Serializable) list));
            }
        });
    }

    private void initData() {
        EasyHttp.post(this)
                .api(new ApiReportInfo().setId(mId))
                .request(new HttpCallback<HttpData<ApiReportInfo.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ApiReportInfo.Bean> result) {
                        // Only code 1 updates the screen; any other code leaves the layout as
                        // inflated.
                        if (result.getCode() == 1) {
                            tv_backgroundSuggest.setText(result.getData().getOpinion());
                            tv_handleTime.setText(result.getData().getAction_time());
                            tv_content.setText(result.getData().getMsg());

                            // Types "0" and "1" give the first step the server's type name in
                            // green and keep the line and second step grey; "2" and "3" put the
                            // type name on the second step and turn labels, line and dot green;
                            // any other type leaves the indicator as inflated.
                            switch (result.getData().getType()) {
                                case "0":
                                case "1":
                                    tv_handling.setText(result.getData().getType_name());
                                    tv_handled.setText("已处理");
                                    tv_handling.setTextColor(getResources().getColor(R.color.green_36b381));
                                    view_line.setBackgroundColor(getResources().getColor(R.color.textGray_bdbdbe));
                                    tv_handled.setTextColor(getResources().getColor(R.color.textGray_bdbdbe));
                                    // The dot's background is built in code as a solid oval, so it
                                    // stays round when recoloured.
                                    dot_handled.setBackground(new DrawableCreator.Builder()
                                            .setSolidColor(ContextCompat.getColor(context, R.color.textGray_bdbdbe))
                                            .setShape(DrawableCreator.Shape.Oval)
                                            .build());
                                    break;
                                case "2":
                                case "3":
                                    tv_handled.setText(result.getData().getType_name());
                                    tv_handling.setText("处理中");
                                    tv_handling.setTextColor(getResources().getColor(R.color.green_36b381));
                                    view_line.setBackgroundColor(getResources().getColor(R.color.green_36b381));
                                    dot_handled.setBackgroundColor(getResources().getColor(R.color.green_36b381));
                                    tv_handled.setTextColor(getResources().getColor(R.color.green_36b381));

                                    // This oval replaces the plain colour set just above, keeping
                                    // the handled dot round.
                                    dot_handled.setBackground(new DrawableCreator.Builder()
                                            .setSolidColor(ContextCompat.getColor(context, R.color.green_36b381))
                                            .setShape(DrawableCreator.Shape.Oval)
                                            .build());
                                    break;
                                default:
                                    break;
                            }

                            // Clearing first makes a repeated response replace the images rather
                            // than append them.
                            list.clear();
                            list.addAll(result.getData().getImages());
                            picAdapter.setList(list);
                            picAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }
}
