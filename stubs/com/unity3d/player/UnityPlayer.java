/* Stand-in for the Unity engine's player: draws nothing, logs each call under the tag "Unity". */
package com.unity3d.player;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class UnityPlayer {
    public static final String TAG = "Unity";

    public UnityPlayer(Context context) {
    }

    /** The player's settings: none here, so the callers' defaults apply. */
    public Bundle getSettings() {
        return new Bundle();
    }

    public void pause() {
        Log.i(TAG, "pause");
    }

    public void resume() {
        Log.i(TAG, "resume");
    }

    public void quit() {
        Log.i(TAG, "quit");
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Only logs here, whereas Unity's own call delivers the message to the named GameObject's
        // method in the scene.
        Log.i(TAG, gameObject + "." + method + "(" + message + ")");
    }
}
