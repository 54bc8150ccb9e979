/* Part of the GL wallpaper library's stand-in: an EGL config of the given sizes. */
package com.mirage.livewallpaper.glLibrary;

import android.opengl.GLSurfaceView;
import javax.microedition.khronos.egl.*;

public class ConfigChooser implements GLSurfaceView.EGLConfigChooser {
    private final int[] attributes;

    public ConfigChooser(int red, int green, int blue, int alpha, int depth, int stencil) {
        attributes = new int[] {EGL10.EGL_RED_SIZE, red, EGL10.EGL_GREEN_SIZE, green, EGL10.EGL_BLUE_SIZE, blue,
                EGL10.EGL_ALPHA_SIZE, alpha, EGL10.EGL_DEPTH_SIZE, depth, EGL10.EGL_STENCIL_SIZE, stencil, EGL10.EGL_NONE};
    }

    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        egl.eglChooseConfig(display, attributes, configs, 1, count);
        return count[0] > 0 ? configs[0] : null;
    }
}
