/*
 * Stand-in for UpdateAppUtils (package update): update() shows a dialog with the title, the
 * content, an "立即更新" button and, unless the update is forced, a cancel button. The update button
 * downloads the apk URL into the app's files dir on a background thread and reports start,
 * progress, failure and end to the download listener on the main thread.
 */
package update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import listener.UpdateDownloadListener;
import model.UiConfig;
import model.UpdateConfig;

public class UpdateAppUtils {

    private static final UpdateAppUtils INSTANCE = new UpdateAppUtils();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private String apkUrl;
    private String title;
    private String content;
    private UiConfig uiConfig = new UiConfig();
    private UpdateConfig updateConfig = new UpdateConfig();
    private UpdateDownloadListener listener;

    public static void init(Context context) {
        INSTANCE.context = context;
    }

    public static UpdateAppUtils getInstance() {
        return INSTANCE;
    }

    public UpdateAppUtils apkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public UpdateAppUtils updateTitle(String title) {
        this.title = title;
        return this;
    }

    public UpdateAppUtils updateContent(String content) {
        this.content = content;
        return this;
    }

    public UpdateAppUtils uiConfig(UiConfig uiConfig) {
        this.uiConfig = uiConfig;
        return this;
    }

    public UpdateAppUtils updateConfig(UpdateConfig updateConfig) {
        this.updateConfig = updateConfig;
        return this;
    }

    public UpdateAppUtils setUpdateDownloadListener(UpdateDownloadListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Only the force flag, the downloading toast and the cancel button's text and colour are read;
     * the Wi-Fi check, MD5 check, notification, download mode, notification icon and UI type are
     * stored but have no effect here, while UpdateAppUtils acts on them.
     */
    public void update() {
        final boolean force = updateConfig.isForce();
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(!force)
                .setPositiveButton("立即更新", null);
        if (!force) {
            builder.setNegativeButton(uiConfig.getCancelBtnText() == null ? "取消" : uiConfig.getCancelBtnText(), null);
        }
        final AlertDialog dialog = builder.show();
        if (!force && uiConfig.getCancelBtnTextColor() != null) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                    .setTextColor(context.getResources().getColor(uiConfig.getCancelBtnTextColor()));
        }
        final Button updateButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateButton.setEnabled(false);
                updateButton.setText("正在下载");
                if (updateConfig.isShowDownloadingToast()) {
                    Toast.makeText(context, "正在下载更新", Toast.LENGTH_SHORT).show();
                }
                download(dialog, updateButton, force);
            }
        });
    }

    private void download(final AlertDialog dialog, final Button updateButton, final boolean force) {
        final String url = apkUrl;
        final UpdateDownloadListener downloadListener = listener;
        final String failText = uiConfig.getDownloadFailText() == null ? "下载失败，点击重试" : uiConfig.getDownloadFailText();
        final String name = Uri.parse(url).getLastPathSegment();
        final File file = new File(context.getFilesDir(), name == null || !name.endsWith(".apk") ? "update.apk" : name);
        if (downloadListener != null) {
            downloadListener.onStart();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        long total = connection.getContentLengthLong();
                        long done = 0;
                        int lastPercent = -1;
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateButton.setText("正在下载 " + percent + "%");
                                        if (downloadListener != null) {
                                            downloadListener.onDownload(percent);
                                        }
                                    }
                                });
                            }
                        }
                    } finally {
                        connection.disconnect();
                    }
                    // The finished apk is only left in the files dir, whereas UpdateAppUtils goes
                    // on to start its installation.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateButton.setText("下载完成");
                            if (!force) {
                                dialog.dismiss();
                            }
                            if (downloadListener != null) {
                                downloadListener.onFinish();
                            }
                        }
                    });
                } catch (final Exception e) {
                    file.delete();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateButton.setEnabled(true);
                            updateButton.setText(failText);
                            if (downloadListener != null) {
                                downloadListener.onError(e);
                            }
                        }
                    });
                }
            }
        }).start();
    }
}
