/*
 * start waits for the TextureView's surface. open then picks a camera, a frame size and a display
 * rotation and opens the device, and onOpened stores it and lets startPreview send one repeating
 * request to both the preview and an ImageReader read on its own HandlerThread. The stopped flag
 * links these steps: once stop has run, a late open or onOpened does nothing or closes the device.
 */
package com.yw.babyowner.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Opens the front camera (the first camera when there is no front one) with camera2, shows its
 * preview on a TextureView and hands every frame to the listener as NV21 bytes, on a background
 * thread. onCameraOpened gets the frame size and the clockwise rotation that shows a frame
 * upright; the other camera events arrive on the main thread.
 */
public class CameraHelper {

    private final Context context;
    private final TextureView textureView;
    private final CameraListenerJava listener;
    /**
     * Set in onOpened and cleared by stop, onDisconnected and onError; onConfigured checks it for
     * null to skip a session that arrives after closing.
     */
    private CameraDevice camera;
    private ImageReader reader;
    private HandlerThread frameThread;
    /**
     * Never reset, so a helper cannot be started again once stopped.
     */
    private boolean stopped;

    public CameraHelper(Context context, TextureView textureView, CameraListenerJava listener) {
        this.context = context;
        this.textureView = textureView;
        this.listener = listener;
    }

    /**
     * Opens the camera once the preview surface exists. Call on the main thread with the CAMERA
     * permission granted.
     */
    public void start() {
        if (textureView.isAvailable()) {
            open();
            return;
        }
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
                open();
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
                // Returning true lets the TextureView release its SurfaceTexture; the camera is
                // not stopped here.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
            }
        });
    }

    /**
     * Closes the camera and waits for the frame in hand, so no frame arrives afterwards.
     */
    public void stop() {
        // Set first, so an open or onOpened still pending closes the device instead of keeping it.
        stopped = true;
        if (camera != null) {
            camera.close();
            camera = null;
            listener.onCameraClosed();
        }
        if (frameThread != null) {
            // quitSafely lets frame messages already due run, then join waits for the thread to
            // end, so onPreview is not called after stop returns.
            frameThread.quitSafely();
            try {
                frameThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (reader != null) {
            reader.close();
        }
    }

    @SuppressLint("MissingPermission")
    private void open() {
        if (stopped) {
            return;
        }
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            String[] ids = manager.getCameraIdList();
            if (ids.length == 0) {
                listener.onCameraError(new Exception("no camera"));
                return;
            }
            // Falls back to the first listed camera when none faces front.
            String id = ids[0];
            for (String each : ids) {
                if (isFront(manager.getCameraCharacteristics(each))) {
                    id = each;
                    break;
                }
            }
            final String cameraId = id;
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);
            final boolean front = isFront(characteristics);
            final Size size = choose(characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                    .getOutputSizes(ImageFormat.YUV_420_888));
            // getRotation gives quarter turns 0 to 3, and times 90 that is degrees, so ROTATION_90
            // (1) becomes 90.
            int display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getRotation() * 90;
            int sensor = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            // Front sensors mirror, so the display rotation is added; back sensors subtract it. A
            // front camera with sensor 270 and display 90 gives 0; a back camera with sensor 90
            // and display 270 gives (90-270+360)%360 = 180.
            final int orientation = front ? (sensor + display) % 360 : (sensor - display + 360) % 360;
            // A null handler delivers these callbacks on the calling thread's looper.
            manager.openCamera(id, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(@NonNull CameraDevice device) {
                    // The device can finish opening after stop; it is then closed at once and the
                    // listener hears nothing.
                    if (stopped) {
                        device.close();
                        return;
                    }
                    camera = device;
                    listener.onCameraOpened(device, cameraId, size, orientation, front);
                    startPreview(size);
                }

                @Override
                public void onDisconnected(@NonNull CameraDevice device) {
                    device.close();
                    camera = null;
                    listener.onCameraClosed();
                }

                @Override
                public void onError(@NonNull CameraDevice device, int error) {
                    device.close();
                    camera = null;
                    listener.onCameraError(new Exception("camera error " + error));
                }
            }, null);
        } catch (CameraAccessException | RuntimeException e) {
            // RuntimeException is caught too, so a SecurityException from a missing permission
            // reaches the listener instead of crashing.
            listener.onCameraError(e);
        }
    }

    private void startPreview(Size size) {
        frameThread = new HandlerThread("camera-frames");
        frameThread.start();
        // maxImages 2 leaves room for one image in hand and one newer arriving, which
        // acquireLatestImage needs in order to drop stale frames.
        reader = ImageReader.newInstance(size.getWidth(), size.getHeight(), ImageFormat.YUV_420_888, 2);
        reader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader imageReader) {
                // Takes the newest frame and discards older ones, so a slow listener skips frames
                // rather than falling behind.
                Image image = imageReader.acquireLatestImage();
                if (image != null) {
                    listener.onPreview(toNv21(image));
                    // onPreview gets its own copied array, so the image can go back to the reader
                    // right after.
                    image.close();
                }
            }
        }, new Handler(frameThread.getLooper()));
        SurfaceTexture texture = textureView.getSurfaceTexture();
        texture.setDefaultBufferSize(size.getWidth(), size.getHeight());
        Surface preview = new Surface(texture);
        try {
            // One request targets both surfaces, so each capture goes to the screen and to the
            // reader.
            final CaptureRequest.Builder request = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            request.addTarget(preview);
            request.addTarget(reader.getSurface());
            camera.createCaptureSession(Arrays.asList(preview, reader.getSurface()), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(@NonNull CameraCaptureSession session) {
                    // Skips a session that finishes configuring after stop or a disconnect has
                    // cleared camera.
                    if (camera == null) {
                        return;
                    }
                    try {
                        session.setRepeatingRequest(request.build(), null, null);
                    } catch (CameraAccessException e) {
                        listener.onCameraError(e);
                    }
                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                    listener.onCameraError(new Exception("camera preview failed"));
                }
            }, null);
        } catch (CameraAccessException e) {
            listener.onCameraError(e);
        }
    }

    private static boolean isFront(CameraCharacteristics characteristics) {
        Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
        return facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT;
    }

    /**
     * The frame size nearest 640x480, plenty for a face photo.
     */
    private static Size choose(Size[] sizes) {
        // Scores each size by its width plus height distance from 640x480 and keeps a later size
        // only when it is strictly closer, so ties go to the earlier entry: 720x480 scores 80 and
        // 1280x720 scores 880.
        Size best = sizes[0];
        for (Size size : sizes) {
            if (Math.abs(size.getWidth() - 640) + Math.abs(size.getHeight() - 480)
                    < Math.abs(best.getWidth() - 640) + Math.abs(best.getHeight() - 480)) {
                best = size;
            }
        }
        return best;
    }

    /**
     * A YUV_420_888 image as NV21: the Y plane, then V and U interleaved.
     */
    private static byte[] toNv21(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        // Y takes width*height bytes and each half-resolution chroma plane a quarter of that,
        // hence 3/2: 640x480 needs 460800 bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        Image.Plane[] planes = image.getPlanes();
        copyPlane(planes[0], width, height, nv21, 0, 1);
        // In YUV_420_888, planes[1] is U and planes[2] is V; putting V at even and U at odd
        // offsets after the Y block gives NV21's VU order.
        copyPlane(planes[2], width / 2, height / 2, nv21, width * height, 2);
        copyPlane(planes[1], width / 2, height / 2, nv21, width * height + 1, 2);
        return nv21;
    }

    private static void copyPlane(Image.Plane plane, int width, int height, byte[] out, int offset, int step) {
        ByteBuffer buffer = plane.getBuffer();
        int rowStride = plane.getRowStride();
        int pixelStride = plane.getPixelStride();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Indexing by rowStride and pixelStride skips row padding and steps over
                // interleaved chroma bytes, and step 2 leaves every other output byte for the
                // other chroma plane.
                out[offset + (y * width + x) * step] = buffer.get(y * rowStride + x * pixelStride);
            }
        }
    }
}
