/*
 * A React Native view manager that exposes a "PatchView", a GLSurfaceView filled with one solid
 * color. The manager is also the renderer and, on wide-gamut screens, the EGL window surface
 * factory, so every view it creates shares its color fields and gamut flag. setDisplayColor
 * unpacks an ARGB int into 0..1 floats and requests a render, and onDrawFrame then clears the
 * surface to those floats. Frames are drawn only when a render is requested.
 */
package com.privelix.lightspaceconnect.modules.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.ColorSpace;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.Log;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

import timber.log.Timber;

public class PatchViewGLManager extends SimpleViewManager<GLSurfaceView> implements GLSurfaceView.Renderer, GLSurfaceView.EGLWindowSurfaceFactory {
    /**
     * Used as a key/value pair in the attribute list that createWindowSurface passes to
     * eglCreateWindowSurface.
     */
    private static final int EGL_GL_COLORSPACE_KHR = 0x309D;
    private static final int EGL_GL_COLORSPACE_DISPLAY_P3_PASSTHROUGH_EXT = 0x3490;

    /**
     * Stays false below API 26 or when no current activity exists, so the custom surface factory
     * and the DCI-P3 branch are then skipped.
     */
    private Boolean isScreenWideColorGamut = false;
    /**
     * The clear color components, each in 0..1, start as opaque black. setDisplayColor writes them
     * and the GL thread reads them.
     */
    private float red = 0.0f;
    private float green = 0.0f;
    private float blue = 0.0f;
    private float alpha = 1.0f;

    @Override
    public String getName() {
        return "PatchView";
    }

    @Override
    public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object window) {
        // Stays null if EGL rejects the attribute list with IllegalArgumentException, and null is
        // then returned to GLSurfaceView.
        EGLSurface result = null;
        try {
            result = egl.eglCreateWindowSurface(display, config, window, new int[] {
                    EGL_GL_COLORSPACE_KHR, EGL_GL_COLORSPACE_DISPLAY_P3_PASSTHROUGH_EXT,
                    EGL10.EGL_NONE
            });
            // EGL_NO_SURFACE is logged with the EGL error code and still returned unchanged.
            if (result == EGL10.EGL_NO_SURFACE) {
                Timber.log(Log.ERROR, "Failed to create the surface: [%d]", egl.eglGetError());
            }
        } catch (IllegalArgumentException e) {
            Timber.log(Log.ERROR, e);
        }
        return result;
    }

    @Override
    public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
        Timber.log(Log.ERROR, "Destroy surface");
        egl.eglDestroySurface(display, surface);
    }

    @Override
    public void onDrawFrame(GL10 glUnused) {
        GLES20.glClearColor(this.red, this.green, this.blue, this.alpha);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    @Override
    public void onSurfaceChanged(GL10 glUnused, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 glUnused, EGLConfig config) {
        // onDrawFrame sets the clear color again on every frame, so later prop changes still take
        // effect.
        GLES20.glClearColor(this.red, this.green, this.blue, this.alpha);
    }

    @ReactProp(name = "displayColor", customType = "Color")
    public void setDisplayColor(GLSurfaceView view, Integer color) {
        if (color == null) {
            // The prop was removed: back to the initial opaque black.
            color = Color.BLACK;
        }
        // The masks drop sign extension: 0x80FF0000 gives alpha 128, red 255, green 0 and blue 0.
        int mAlpha = (color >> 24) & 0xFF;
        int mRed = (color >> 16) & 0xFF;
        int mGreen = (color >> 8) & 0xFF;
        int mBlue = color & 0xFF;

        /**
         * All the colors need to be in 0..1 range
         * @see ColorSpace.Named#DCI_P3
         * */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isScreenWideColorGamut) {
            // The components are packed in the DCI-P3 color space and read back as floats from the
            // resulting Color.
            Color newColor = Color.valueOf(
                    Color.pack(mRed / 255f, mGreen / 255f, mBlue / 255f,
                            mAlpha / 255f,
                            ColorSpace.get(ColorSpace.Named.DCI_P3)));
            this.red = newColor.red();
            this.green = newColor.green();
            this.blue = newColor.blue();
            this.alpha = newColor.alpha();
        } else {
            // For example, alpha 128 becomes 128/255, about 0.502.
            this.red = mRed / 255f;
            this.green = mGreen / 255f;
            this.blue = mBlue / 255f;
            this.alpha = mAlpha / 255f;
        }
        // In when-dirty mode nothing is redrawn without this call.
        view.requestRender();
    }

    @Override
    public GLSurfaceView createViewInstance(ThemedReactContext context) {
        // Display.isWideColorGamut needs API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Activity activity = context.getCurrentActivity();
                if (activity != null) {
                    // checks if the device is actually wide color gamut and is enabled by the system
                    isScreenWideColorGamut = activity.getWindowManager().getDefaultDisplay().isWideColorGamut();
                }
            } catch (NullPointerException e) {
                Timber.e(e);
            }
        }
        GLSurfaceView surfaceView = new GLSurfaceView(context);
        // Requests an OpenGL ES 2 context to match the GLES20 calls.
        surfaceView.setEGLContextClientVersion(2);
        // Other screens keep GLSurfaceView's default window surface factory.
        if (isScreenWideColorGamut) {
            surfaceView.setEGLWindowSurfaceFactory(this);
        }
        surfaceView.setRenderer(this);
        surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        return surfaceView;
    }
}
