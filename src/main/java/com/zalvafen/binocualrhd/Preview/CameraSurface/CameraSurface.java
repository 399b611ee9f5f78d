/*
 * Declares what a camera preview surface offers its callers: its backing View, methods that take a
 * CameraController or a MediaRecorder, a Matrix transform, and pause and resume hooks. It holds no
 * behaviour of its own.
 */
package com.zalvafen.binocualrhd.Preview.CameraSurface;

import android.graphics.Matrix;
import android.media.MediaRecorder;
import android.view.View;

import com.zalvafen.binocualrhd.CameraController.CameraController;

public interface CameraSurface {
    public abstract View getView();

    public abstract void setPreviewDisplay(CameraController camera_controller);

    public abstract void setVideoRecorder(MediaRecorder video_recorder);

    public abstract void setTransform(Matrix matrix);

    public abstract void onPause();

    public abstract void onResume();
}
