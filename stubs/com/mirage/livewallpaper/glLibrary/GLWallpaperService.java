/* Stand-in for the GL wallpaper library's service: its engine keeps its GL setup, but nothing draws here. */
package com.mirage.livewallpaper.glLibrary;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;

public abstract class GLWallpaperService extends WallpaperService {

    public static class GLEngine extends Engine {
        private GLSurfaceView.EGLContextFactory contextFactory;
        private GLSurfaceView.EGLConfigChooser configChooser;
        private GLSurfaceView.Renderer renderer;
        private int renderMode;

        public GLEngine(GLWallpaperService service) {
            service.super();
        }

        public void setEGLContextFactory(GLSurfaceView.EGLContextFactory contextFactory) {
            this.contextFactory = contextFactory;
        }

        public void setEGLConfigChooser(GLSurfaceView.EGLConfigChooser configChooser) {
            this.configChooser = configChooser;
        }

        public void setRenderer(GLSurfaceView.Renderer renderer) {
            // Only stores the renderer here, whereas the library's setRenderer starts a GL thread
            // that draws with it.
            this.renderer = renderer;
        }

        public void setRenderMode(int renderMode) {
            this.renderMode = renderMode;
        }
    }
}
