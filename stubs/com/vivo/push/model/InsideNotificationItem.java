// Stand-in for the vivo push SDK's InsideNotificationItem (the SDK is not served): a received notification with its display options.
package com.vivo.push.model;

public final class InsideNotificationItem extends UPSNotificationMessage {
    private boolean showBigPicOnMobileNet;

    public final boolean isShowBigPicOnMobileNet() {
        return this.showBigPicOnMobileNet;
    }

    public final void setShowBigPicOnMobileNet(boolean showBigPicOnMobileNet) {
        this.showBigPicOnMobileNet = showBigPicOnMobileNet;
    }

    public final void clearCoverUrl() {
        setCoverUrl(null);
    }

    public final void clearPurePicUrl() {
        setPurePicUrl(null);
    }
}
