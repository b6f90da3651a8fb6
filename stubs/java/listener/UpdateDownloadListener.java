/*
 * Stand-in for UpdateAppUtils (package listener): receives the apk download's start, progress in
 * percent, failure and end, on the main thread.
 */
package listener;

public interface UpdateDownloadListener {
    void onStart();

    void onDownload(int progress);

    void onError(Throwable e);

    void onFinish();
}
