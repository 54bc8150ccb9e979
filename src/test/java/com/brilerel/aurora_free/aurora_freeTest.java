package com.brilerel.aurora_free;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.WindowManager;
import com.unity3d.player.UnityPlayer;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class aurora_freeTest {
    private final SharedPreferences prefs =
            RuntimeEnvironment.getApplication().getSharedPreferences(aurora_free.SHARED_PREFS_NAME, 0);

    private static aurora_free.WallpaperEngine startEngine() {
        return (aurora_free.WallpaperEngine) Robolectric.setupService(aurora_free.class).onCreateEngine();
    }

    /** What the scene was told in calls that hold {@code part}, from the Unity stand-in's log; reading clears it. */
    private static List<String> told(String part) {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            if (item.msg.contains(part)) calls.add(item.msg);
        }
        ShadowLog.clear();
        return calls;
    }

    private static void touch(aurora_free.WallpaperEngine engine, long time, int action, float x) {
        engine.onTouchEvent(MotionEvent.obtain(0, time, action, x, 100, 0));
    }

    private static void drag(aurora_free.WallpaperEngine engine, float toTheLeft) {
        touch(engine, 0, MotionEvent.ACTION_DOWN, 1000);
        touch(engine, 20, MotionEvent.ACTION_MOVE, 1000 - toTheLeft);
        touch(engine, 40, MotionEvent.ACTION_UP, 1000 - toTheLeft);
    }

    @Test
    public void androidStartsTheWallpaperAndItsEngineSendsTheSavedSettings() {
        ServiceInfo declared = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentServices(new Intent(WallpaperService.SERVICE_INTERFACE), 128 /* GET_META_DATA */).get(0).serviceInfo;
        assertEquals(aurora_free.class.getName(), declared.name);
        assertEquals(Manifest.permission.BIND_WALLPAPER, declared.permission);
        assertEquals(R.xml.wallpaper, declared.metaData.getInt(WallpaperService.SERVICE_META_DATA));

        prefs.edit().putBoolean("rotate", false).putString("skyTexture", "02").putBoolean("myCheckBoxMoon", true).commit();
        aurora_free.WallpaperEngine engine = startEngine();
        assertEquals(0, (int) ReflectionHelpers.getField(engine, "mWindowFlags") & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        assertEquals(asList("Main Camera.SetRotation(no)", "GameObject.SetValueAurora(1)", "GameObject.SetAuroraTex(1)",
                "GameObject.SetSkyTex(2)", "moon.SetValueMoon(true)", "GameObject.SetValueSnow(false)",
                "GameObject.SetValueStar(false)"), told(""));
    }

    @Test
    public void swipeEmulationMovesTheCamerasWhileOn() {
        prefs.edit().putBoolean("swipeEmul", true).commit();
        aurora_free.WallpaperEngine engine = startEngine();
        int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        drag(engine, width / 2f); // an eighth to the right of the middle
        assertEquals(asList("myCam.SetCamOffsetFactor(4.375)", "wideCam.SetCamOffsetFactor(4.375)"), told("Cam."));
        drag(engine, width * 3); // stops at the last home screen
        assertEquals(asList("myCam.SetCamOffsetFactor(7.0)", "wideCam.SetCamOffsetFactor(7.0)"), told("Cam."));

        prefs.edit().putBoolean("swipeEmul", false).commit();
        drag(engine, -width);
        assertEquals(asList(), told("Cam."));
    }
}
