/*
 * Stand-in for Luban (top.zibin.luban): told on the main thread when a run starts, once per image
 * with the resulting file, and on each failure.
 */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
