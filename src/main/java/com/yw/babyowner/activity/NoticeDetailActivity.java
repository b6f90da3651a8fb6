/*
 * Shows one notice. It reads the notice id from the "mId" extra and posts it to the notice-info
 * API. From the reply it fills the title, author and time labels and renders the body in the
 * WebView.
 */
package com.yw.babyowner.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.yw.babyowner.R;
import com.yw.babyowner.api.ApiNoticeInfo;
import com.yw.babyowner.bean.HttpData;

public class NoticeDetailActivity extends BaseActivity {

    private String mId;

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_company)
    TextView tv_company;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.web_content)
    WebView web_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activivty_notice_detail);
        setBackTrue();
        setTitleName(getString(R.string.noticeDetail));

        // Null when the extra is missing; it is sent unchanged as the request id.
        mId = getIntent().getStringExtra("mId");

        EasyHttp.post(this).api(new ApiNoticeInfo().setId(mId)).request(new HttpCallback<HttpData<ApiNoticeInfo.Bean>>(NoticeDetailActivity.this) {
            @Override
            public void onSucceed(HttpData<ApiNoticeInfo.Bean> result) {
                // Any code other than 1 leaves all four views empty and shows no message.
                if (result.getCode() == 1){
                    tv_title.setText(result.getData().getName());
                    tv_company.setText(result.getData().getAuthor());
                    tv_time.setText(result.getData().getTime());
                    // The notice body is an HTML string rendered in the WebView as UTF-8 text;
                    // loadData would read '%' and '#' in it as URL escapes.
                    web_content.loadDataWithBaseURL(null, result.getData().getContent(), "text/html", "UTF-8", null);
                }
            }
        });
    }
}
