/*
 * Stand-in for UpdateAppUtils (package model): texts of the update dialog, the cancel button's
 * text and colour resource, and the text shown on the update button after a failed download.
 */
package model;

public class UiConfig {
    private String uiType;
    private String downloadFailText;
    private String cancelBtnText;
    private Integer cancelBtnTextColor;

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }

    public String getDownloadFailText() {
        return downloadFailText;
    }

    public void setDownloadFailText(String downloadFailText) {
        this.downloadFailText = downloadFailText;
    }

    public String getCancelBtnText() {
        return cancelBtnText;
    }

    public void setCancelBtnText(String cancelBtnText) {
        this.cancelBtnText = cancelBtnText;
    }

    public Integer getCancelBtnTextColor() {
        return cancelBtnTextColor;
    }

    public void setCancelBtnTextColor(Integer cancelBtnTextColor) {
        this.cancelBtnTextColor = cancelBtnTextColor;
    }
}
