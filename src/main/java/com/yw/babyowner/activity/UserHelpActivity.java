/*
 * Fetches one article by id and shows its HTML content as scrollable text, with the title taken
 * from the launching intent.
 */
package com.yw.babyowner.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import butterknife.BindView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.yw.babyowner.R;
import com.yw.babyowner.api.ApiNewsInfo;
import com.yw.babyowner.bean.HttpData;

public class UserHelpActivity extends BaseActivity {
    @BindView(R.id.tv_content)
    TextView tv_content;

    /**
     * Article id, defaulting to 2 when the intent has no mId extra.
     */
    private int mId = 2;
    private String mTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_help);
        setBackTrue();
        mId = getIntent().getIntExtra("mId", 2);
        // A missing mTitle extra yields null both for the field and for the title.
        setTitleName(mTitle = getIntent().getStringExtra("mTitle"));
        EasyHttp.post(this)
                .api(new ApiNewsInfo().setId(mId))
                .request(new HttpCallback<HttpData<ApiNewsInfo.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ApiNewsInfo.Bean> result) {
                        if (result.getCode() == 1) {
                            // The content is parsed as HTML into styled text; other response codes
                            // leave the view empty.
                            tv_content.setText(Html.fromHtml(result.getData().getContent()));
                            // The movement method lets the TextView itself scroll long content.
                            tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
                        }
                    }
                });
    }
}
