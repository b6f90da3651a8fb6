/*
 * Lets the user pick up to totalSize office documents (doc, docx, pdf, xls, xlsx, ppt, pptx) found
 * through MediaStore and hands them to PollActivity's registered callback. initViews shows a
 * progress dialog and starts a worker thread. That thread fills pdfData from the MediaStore query,
 * then sends message 1 to the handler, which builds the list on the main thread and dismisses the
 * dialog. Each PDFFileInfo's select flag and the parallel selectedData list are kept in step by
 * the child-click handler. The title counter and the upload check count the flags. Tapping a row
 * itself opens a preview instead of selecting it.
 */
package com.yw.babyowner.activity;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.orhanobut.logger.Logger;
import com.yw.babyowner.R;
import com.yw.babyowner.adapter.PDFAdapter;
import com.yw.babyowner.bean.PDFFileInfo;
import com.yw.babyowner.util.PDFUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

/**
 * 描述：pdf搜索
 */
public class PDFSearchActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private ProgressDialog progressDialog;
    private ArrayList<PDFFileInfo> pdfData = new ArrayList<>();
    private ArrayList<PDFFileInfo> selectedData = new ArrayList<>();
    private PDFAdapter pdfAdapter;
    private String TAG = PDFSearchActivity.class.getSimpleName();
    @BindView(R.id.tv_title_right)
    TextView tv_title_right;
    /**
     * The maximum number of files that can be selected, read from the intent. With the default of
     * 0, every attempt to select is refused, because a count of 0 already reaches the limit.
     */
    private int totalSize = 0;

    /**
     * The handler is created along with the activity on the main thread, so handleMessage runs
     * there. Message 1 means the background scan has filled pdfData.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                initRecyclerView();
            }
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_select);
        initViews();
    }

    private void searchFile() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The MediaStore query runs on this worker thread, away from the main thread.
                getFolderData();
            }
        }.start();
    }

    private void initViews() {
        totalSize = getIntent().getIntExtra("totalSize", 0);
        mRecyclerView = findViewById(R.id.rv_pdf);
        setBackTrue();
        setTitleName(getString(R.string.searchFile));
        // The counter starts at "上传(0)" and the child-click handler rewrites it. With nothing
        // selected, only a toast appears. Otherwise selectedData goes to PollActivity's callback.
        // If that lookup or cast throws, the exception is printed and the screen still closes.
        setRightName("上传(0)", R.color.colorWhite, new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (getSelectNumber() > 0) {
                    try {
                        ((PollActivity.CallBack) getAppCallBack(PollActivity.class)).setOnUploadFile(selectedData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                } else {
                    ToastUtils.show("请选择文件");
                }
            }
        });
        // The dialog has to be created before the scan starts, because initRecyclerView dismisses
        // it when the scan finishes.
        showDialog();
        searchFile();
    }

    /**
     * 显示加载动画
     */
    @Override
    public void showDialog() {
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage("正在加载数据中...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * 显示数据
     */
    private void initRecyclerView() {
        // The adapter starts with no data. It later gets either pdfData through setNewData or the
        // empty view.
        pdfAdapter = new PDFAdapter(null);
        View view = getLayoutInflater().inflate(R.layout.pdf_empty_view, (ViewGroup) mRecyclerView.getParent(), false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(pdfAdapter);
        pdfAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only adding a new selection is limited; deselecting is always allowed. For
                // example, with totalSize 3 and 3 rows selected, tapping an unselected row toasts
                // and returns, while tapping a selected row unselects it.
                if (!pdfData.get(position).isSelect() && getSelectNumber() >= totalSize) {
                    Toast.makeText(PDFSearchActivity.this, "最多可选择" + totalSize + "个文件", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the tapped position is toggled. selectedData is added to or removed from
                // together with the flag so the two stay consistent.
                for (int i = 0; i < pdfData.size(); i++) {
                    if (i == position) {
                        pdfData.get(i).setSelect(!pdfData.get(i).isSelect());
                        if (pdfData.get(i).isSelect()) {
                            selectedData.add(pdfData.get(i));
                        } else {
                            selectedData.remove(pdfData.get(i));
                        }
                    }
                }
                Logger.e("selectedData.size = " + selectedData.size());
                adapter.notifyDataSetChanged();
                tv_title_right.setText("上传(" + getSelectNumber() + ")");
            }
        });
        // Every flag is reset to unselected before the data is shown, so the counter begins at
        // zero.
        if (pdfData != null && pdfData.size() > 0) {
            for (int i = 0; i < pdfData.size(); i++) {
                pdfData.get(i).setSelect(false);
            }
            pdfAdapter.setNewData(pdfData);
        } else {
            pdfAdapter.setEmptyView(view);
        }
        // The dialog is dismissed whether any files were found or only the empty view is shown.
        progressDialog.dismiss();
        pdfAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PDFFileInfo pdfFileInfo = pdfAdapter.getItem(position);
                String filePath = Objects.requireNonNull(pdfFileInfo).getFilePath();
                String name = Objects.requireNonNull(pdfAdapter.getItem(position)).getFileName();
                PDFPreViewActivity.actionStart(PDFSearchActivity.this, filePath, name);
            }
        });

    }

    /**
     * This runs on the worker thread. Message 1 is sent after the query even when nothing matched,
     * so the dialog is still dismissed.
     */
    public void getFolderData() {
        getDocumentData();
        handler.sendEmptyMessage(1);
    }

    //获得文档文件
    public void getDocumentData() {
        String[] projection = new String[]{
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.DATA};
        //查询条件语句
        String selection = "("
                + MediaStore.Files.FileColumns.DATA + " LIKE '%.doc' or "
                + MediaStore.Files.FileColumns.DATA + " LIKE '%.docx' or "
                + MediaStore.Files.FileColumns.DATA + " LIKE '%.pdf' or "
                + MediaStore.Files.FileColumns.DATA + " LIKE '%.xls' or "
                + MediaStore.Files.FileColumns.DATA + " LIKE '%.xlsx' or "
                + MediaStore.Files.FileColumns.DATA + " LIKE '%.ppt' or "
                + MediaStore.Files.FileColumns.DATA + " LIKE '%.pptx')";

        // The query covers the external volume's files table with no sort order.
        Cursor cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"), projection, selection, null, null);
        int dataIndex = 0;
        if (cursor != null) {
            // The DATA column index is looked up once and reused for every row. If the column is
            // missing, this throws.
            dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
        }
        while (cursor != null && cursor.moveToNext()) {
            String path = cursor.getString(dataIndex);
            // Each matching path is turned into a PDFFileInfo by PDFUtil and appended to pdfData
            // on this worker thread.
            PDFFileInfo docFileInfo = PDFUtil.getFileInfoFromFile(new File(path));
            pdfData.add(docFileInfo);
            Log.d(TAG, " pdf " + docFileInfo);
            Logger.e("filePath = " + docFileInfo.getFilePath());
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * 获得选择的个数
     *
     * @return number
     */
    private int getSelectNumber() {
        // The count comes from the select flags in pdfData, not from the size of selectedData.
        int selectNumber = 0;
        for (int i = 0; i < pdfData.size(); i++) {
            if (pdfData.get(i).isSelect()) {
                selectNumber++;
            }
        }
        return selectNumber;
    }

}
