/*
 * Stand-in for UpdateAppUtils (package model): how an update runs. A forced update has no cancel
 * button and cannot be dismissed; the downloading toast is shown when asked for. The other values
 * are kept as given.
 */
package model;

public class UpdateConfig {
    private boolean force;
    private boolean checkWifi;
    private boolean needCheckMd5;
    private boolean showNotification;
    private boolean showDownloadingToast;
    private int downloadBy;
    private int notifyImgRes;

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public void setCheckWifi(boolean checkWifi) {
        this.checkWifi = checkWifi;
    }

    public void setNeedCheckMd5(boolean needCheckMd5) {
        this.needCheckMd5 = needCheckMd5;
    }

    public void setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
    }

    public boolean isShowDownloadingToast() {
        return showDownloadingToast;
    }

    public void setShowDownloadingToast(boolean showDownloadingToast) {
        this.showDownloadingToast = showDownloadingToast;
    }

    public void setDownloadBy(int downloadBy) {
        this.downloadBy = downloadBy;
    }

    public void setNotifyImgRes(int notifyImgRes) {
        this.notifyImgRes = notifyImgRes;
    }
}
