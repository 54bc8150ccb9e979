/* Stand-in for Unity's renderer in the GL wallpaper library: draws nothing, logs like the player. */
package com.mirage.livewallpaper.glLibrary;

import android.opengl.GLSurfaceView;
import android.util.Log;
import com.unity3d.player.UnityPlayer;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLES20Unity implements GLSurfaceView.Renderer {

    public GLES20Unity(UnityPlayer player, int glesVersion) {
    }

    public void PauseMediaVolume(String volume) {
        Log.i(UnityPlayer.TAG, "PauseMediaVolume(" + volume + ")");
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    public void onDrawFrame(GL10 gl) {
    }
}
