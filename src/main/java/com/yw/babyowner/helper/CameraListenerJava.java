/*
 * Callbacks for a camera's lifecycle: opened with its id, preview size, orientation and mirror
 * flag, then NV21 preview frames, then closure or errors.
 */
package com.yw.babyowner.helper;

import android.hardware.camera2.CameraDevice;
import android.util.Size;

public interface CameraListenerJava {
    void onCameraOpened(CameraDevice cameraDevice, String cameraId, Size previewSize, int displayOrientation, boolean isMirror);

    void onPreview(byte[] nv21);

    void onCameraClosed();

    void onCameraError(Exception e);
}
