/*
 * Previews a PDF. onCreate takes a path or url from the intent; a url is fetched on a worker
 * thread into a file named after its last path segment and then opened like a local file. showPdf
 * opens the file with PdfRenderer and sets an adapter that draws each page as a screen-wide bitmap
 * when the page is bound. The descriptor and renderer stay open for as long as the screen is
 * alive, because binding a page needs them, and onDestroy closes both.
 */
package com.yw.babyowner.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.yw.babyowner.R;
import com.yw.babyowner.util.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shows the pages of a PDF, one image per page. Extra "fileUrl" is a local path or an http(s) url;
 * a url is downloaded into Constants.DOWNLOAD_PDF_PATH first. Extra "fileName" is the title.
 */
public class PDFPreViewActivity extends BaseActivity {
    private RecyclerView rv_page;
    private ParcelFileDescriptor descriptor;
    private PdfRenderer pdfRenderer;

    /**
     * Starts this screen; both arguments are placed in the intent unchanged as extras.
     */
    public static void actionStart(Context context, String filePath, String name) {
        context.startActivity(new Intent(context, PDFPreViewActivity.class)
                .putExtra("fileUrl", filePath)
                .putExtra("fileName", name));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_preview);
        setBackTrue();
        setTitleName(getIntent().getStringExtra("fileName"));
        rv_page = findViewById(R.id.rv_page);
        rv_page.setLayoutManager(new LinearLayoutManager(this));
        String fileUrl = getIntent().getStringExtra("fileUrl");
        // Any value beginning with "http" (http or https) is treated as remote and anything else
        // as a file path; a missing "fileUrl" extra makes this call throw.
        if (fileUrl.startsWith("http")) {
            download(fileUrl);
        } else {
            showPdf(new File(fileUrl));
        }
    }

    private void download(final String url) {
        // The dialog is shown on the UI thread before the worker starts and hidden later in the
        // runnable posted back to it.
        showDialog();
        new Thread() {
            @Override
            public void run() {
                File dir = new File(Constants.DOWNLOAD_PDF_PATH);
                // The result of mkdirs is not checked; the call also returns false when the
                // directory already exists.
                dir.mkdirs();
                // A url ending in /docs/a.pdf is saved as a.pdf, and downloading the same name
                // again overwrites that file.
                final File file = new File(dir, Uri.parse(url).getLastPathSegment());
                boolean ok = false;
                // try-with-resources closes both the response and the file stream, even when
                // reading or writing throws.
                try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                     OutputStream out = new FileOutputStream(file)) {
                    // On an unsuccessful response the file has already been created empty, but ok
                    // stays false and a failure toast is shown.
                    if (response.isSuccessful()) {
                        // The whole body is read into memory before it is written to the file.
                        out.write(response.body().bytes());
                        ok = true;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Copied into a final local so the UI runnable can read the result.
                final boolean downloaded = ok;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        // If the screen was closed during the download, the dialog is hidden and
                        // nothing else happens.
                        if (isDestroyed()) {
                            return;
                        }
                        if (downloaded) {
                            showPdf(file);
                        } else {
                            ToastUtils.show("文件下载失败");
                        }
                    }
                });
            }
        }.start();
    }

    private void showPdf(File file) {
        try {
            // Both objects are kept in fields because the adapter opens pages from the renderer
            // long after this method returns.
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            pdfRenderer = new PdfRenderer(descriptor);
        } catch (IOException | SecurityException e) {
            // Not a PDF (a Word, Excel or PowerPoint file), damaged, or password protected.
            ToastUtils.show("无法预览该文件");
            return;
        }
        rv_page.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView imageView = new ImageView(parent.getContext());
                imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                imageView.setAdjustViewBounds(true);
                return new RecyclerView.ViewHolder(imageView) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Only one page may be open at a time, so each is drawn and closed here.
                PdfRenderer.Page page = pdfRenderer.openPage(position);
                // The bitmap spans the screen width and keeps the page's aspect ratio using
                // integer division; a 612x792 page on a 1080 px screen gives 1080 * 792 / 612 =
                // 1397 px tall.
                int width = getResources().getDisplayMetrics().widthPixels;
                Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
                // Filled with white first because the page is drawn over the bitmap's existing
                // pixels, which would otherwise stay transparent.
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                page.close();
                ((ImageView) holder.itemView).setImageBitmap(bitmap);
            }

            @Override
            public int getItemCount() {
                // The adapter is set only after the renderer opens, so it is always non-null here.
                return pdfRenderer.getPageCount();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Both fields are null when showPdf failed or the download never finished, so each close
        // is guarded. The renderer is closed before the descriptor it reads from.
        if (pdfRenderer != null) {
            pdfRenderer.close();
        }
        if (descriptor != null) {
            try {
                descriptor.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }
}
