/*
 * Runs the live wallpaper under Robolectric and checks what each input does by reading the
 * messages the scene receives. startEngine creates the service and its engine. The tests then
 * write settings, feed in touches, offsets and visibility changes, and read back the UnityPlayer
 * calls logged under its tag with told(). Because told() clears the log, each assertion sees only
 * the calls made since the previous one. attach and show set hidden engine fields by reflection,
 * so isPreview() and isVisible() answer as they would on a device. Settings written through prefs
 * reach an engine that is already running.
 */
package com.brilerel.aurora_free;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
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
import sun.misc.Unsafe;

@RunWith(RobolectricTestRunner.class)
public class aurora_freeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Mode 0 is private access. This opens the very file that the settings screen and the engine
     * use, so a commit here is what the engine reads.
     */
    private final SharedPreferences prefs = app.getSharedPreferences(aurora_free.SHARED_PREFS_NAME, 0);
    private aurora_free wallpaper; // held as Android holds it, so its settings listener stays

    private aurora_free.WallpaperEngine startEngine() {
        wallpaper = Robolectric.setupService(aurora_free.class);
        return (aurora_free.WallpaperEngine) wallpaper.onCreateEngine();
    }

    /** The scene's calls holding {@code part}, from the stand-in's log, which this clears. */
    private static List<String> told(String part) {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            if (item.msg.contains(part)) calls.add(item.msg);
        }
        ShadowLog.clear();
        return calls;
    }

    private static void touch(aurora_free.WallpaperEngine engine, long time, int action, float x) {
        // Down time is always 0 and y is always 100, so only the event time, action and x vary. A
        // touch at x 120.5 therefore reaches the scene as SendTouchXY(120.5,100.0).
        engine.onTouchEvent(MotionEvent.obtain(0, time, action, x, 100, 0));
    }

    private static void drag(aurora_free.WallpaperEngine engine, float toTheLeft) {
        // Starts at x 1000 and moves left by toTheLeft. A negative value moves right, as the last
        // drag in the swipe test does.
        touch(engine, 0, MotionEvent.ACTION_DOWN, 1000);
        touch(engine, 20, MotionEvent.ACTION_MOVE, 1000 - toTheLeft);
        touch(engine, 40, MotionEvent.ACTION_UP, 1000 - toTheLeft);
    }

    private static void doubleTap(aurora_free.WallpaperEngine engine, long time) {
        // Two taps of 50 ms each, with 100 ms between the first release and the second press; time
        // only shifts the whole sequence.
        touch(engine, time, MotionEvent.ACTION_DOWN, 10);
        touch(engine, time + 50, MotionEvent.ACTION_UP, 10);
        touch(engine, time + 150, MotionEvent.ACTION_DOWN, 10);
        touch(engine, time + 200, MotionEvent.ACTION_UP, 10);
    }

    private static void attach(aurora_free.WallpaperEngine engine, boolean preview) throws Exception {
        // allocateInstance builds the hidden wrapper without running its constructor, so it holds
        // nothing but mIsPreview. Pointing mIWallpaperEngine at it is what makes the engine's
        // isPreview() return preview.
        Object wrapper = ReflectionHelpers.<Unsafe>getStaticField(Unsafe.class, "theUnsafe").allocateInstance(
                Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper"));
        ReflectionHelpers.setField(wrapper, "mIsPreview", preview);
        ReflectionHelpers.setField(engine, "mIWallpaperEngine", wrapper);
    }

    /** As Android does: isVisible() first. */
    private static void show(aurora_free.WallpaperEngine engine, boolean visible) {
        // isVisible() reads mReportedVisible, so the field is set before onVisibilityChanged runs
        // and the engine sees the new state there.
        ReflectionHelpers.setField(engine, "mReportedVisible", visible);
        engine.onVisibilityChanged(visible);
    }

    @Test
    public void androidStartsTheWallpaperAndItsEngineSendsTheSavedSettings() {
        ServiceInfo declared = app.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE), 128 /* GET_META_DATA */).get(0).serviceInfo;
        assertEquals(aurora_free.class.getName(), declared.name);
        assertEquals(Manifest.permission.BIND_WALLPAPER, declared.permission);
        assertEquals(R.xml.wallpaper, declared.metaData.getInt(WallpaperService.SERVICE_META_DATA));

        // These are written before startEngine so the new engine reads them. rotate false is sent
        // as "no", skyTexture "02" is sent as 2, and unset keys take the defaults seen in the
        // expected list.
        prefs.edit().putBoolean("rotate", false).putString("skyTexture", "02").putBoolean("myCheckBoxMoon", true).commit();
        aurora_free.WallpaperEngine engine = startEngine();
        // The engine window starts with FLAG_NOT_TOUCHABLE set, and enabling touch events clears
        // it, so 0 means the engine receives touches.
        assertEquals(0, (int) ReflectionHelpers.getField(engine, "mWindowFlags") & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        assertEquals(asList("Main Camera.SetRotation(no)", "GameObject.SetValueAurora(1)", "GameObject.SetAuroraTex(1)",
                "GameObject.SetSkyTex(2)", "moon.SetValueMoon(true)", "GameObject.SetValueSnow(false)",
                "GameObject.SetValueStar(false)"), told(""));
    }

    @Test
    public void swipeEmulationMovesTheCamerasWhileOn() {
        prefs.edit().putBoolean("swipeEmul", true).commit();
        aurora_free.WallpaperEngine engine = startEngine();
        int width = app.getResources().getDisplayMetrics().widthPixels;
        // From the middle value 3.5, half a screen width moves the factor by 0.875, so the range 0
        // to 7 spans four widths.
        drag(engine, width / 2f); // an eighth to the right of the middle
        assertEquals(asList("myCam.SetCamOffsetFactor(4.375)", "wideCam.SetCamOffsetFactor(4.375)"), told("Cam."));
        // Three more widths would add 5.25 to 4.375, but the factor is held at 7.
        drag(engine, width * 3); // stops at the last home screen
        assertEquals(asList("myCam.SetCamOffsetFactor(7.0)", "wideCam.SetCamOffsetFactor(7.0)"), told("Cam."));

        // The engine is not restarted. The change reaches it through its settings listener, and
        // the next drag is ignored.
        prefs.edit().putBoolean("swipeEmul", false).commit();
        drag(engine, -width);
        assertEquals(asList(), told("Cam."));
    }

    @Test
    public void doubleTapOpensTheSettingsScreenWhenOnAndLive() {
        aurora_free.WallpaperEngine engine = startEngine();
        doubleTap(engine, 1000); // the current wallpaper is not a live one
        assertNull(shadowOf(app).getNextStartedActivity());

        // setWallpaperComponent needs this permission. Once aurora_free is the current wallpaper,
        // a double tap opens the settings.
        shadowOf(app).grantPermissions(Manifest.permission.SET_WALLPAPER_COMPONENT);
        WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, aurora_free.class));
        doubleTap(engine, 2000);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(app, aurora_freeSettings.class), started.getComponent());
        // Exactly NEW_TASK, which Android requires when an activity is started from a context that
        // is not an activity, such as this service.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());

        // doubleTap had not been written before this, so the setting is on unless it is saved as
        // false.
        prefs.edit().putBoolean("doubleTap", false).commit();
        doubleTap(engine, 3000);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theSettingsScreenShowsEverySettingAndAChangeReachesTheScene() {
        startEngine();
        // setupActivity runs onCreate, so the screen is inflated from wallpaper_settings before
        // findPreference is called.
        PreferenceActivity screen = Robolectric.setupActivity(aurora_freeSettings.class);
        for (String key : asList("doubleTap", "rotate", "swipeEmul", "auroraTexture", "skyTexture", "aurora",
                "myCheckBoxMoon", "myCheckBoxSnow", "myCheckBoxStar")) {
            assertNotNull(key, screen.findPreference(key));
        }
        told("");
        ((CheckBoxPreference) screen.findPreference("myCheckBoxSnow")).setChecked(true);
        assertEquals(asList("GameObject.SetValueSnow(true)"), told("Snow"));
    }

    @Test
    public void scrollingMovesTheCamerasButNotInPreviewNorWithSwipeEmulation() throws Exception {
        aurora_free.WallpaperEngine engine = startEngine();
        attach(engine, false);
        // The arguments are xOffset 0.5, xOffsetStep 0.25 and xPixels -720. The factor 3.5 is 0.5
        // times 7.
        engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, -720, 0);
        assertEquals(asList("myCam.SetCamOffsetFactor(3.5)", "wideCam.SetCamOffsetFactor(3.5)"), told("Cam."));
        prefs.edit().putBoolean("swipeEmul", true).commit();
        // With swipe emulation on, offset changes are ignored. It is switched off again below so
        // that the preview case is tested alone.
        engine.onOffsetsChanged(0.25f, 0, 0.25f, 0, -360, 0);
        prefs.edit().putBoolean("swipeEmul", false).commit();
        attach(engine, true);
        engine.onOffsetsChanged(0.25f, 0, 0.25f, 0, -360, 0);
        // Empty means that neither the swipe-emulation call nor the preview call moved the
        // cameras.
        assertEquals(asList(), told("Cam."));
    }

    @Test
    public void aTouchIsSentToTheMainCamera() {
        touch(startEngine(), 0, MotionEvent.ACTION_DOWN, 120.5f);
        assertEquals(asList("Main Camera.SendTouchXY(120.5,100.0)"), told("Touch"));
    }

    @Test
    public void shownResumesThePlayerHiddenPausesItAndANewSurfaceFollows() {
        aurora_free.WallpaperEngine engine = startEngine();
        told("");
        show(engine, true);
        assertEquals(asList("resume", "PauseMediaVolume(401)"), told(""));
        // While the wallpaper is visible, a new surface resumes the player again; after hiding, a
        // new surface pauses it. Each new surface therefore repeats the current visibility.
        engine.onSurfaceCreated(null);
        show(engine, false);
        engine.onSurfaceCreated(null);
        assertEquals(asList("resume", "pause", "pause"), told(""));
    }

    @Test
    public void theEndQuitsThePlayer() {
        // No engine is made here: destroying the service alone quits the player.
        Robolectric.buildService(aurora_free.class).create().destroy();
        assertEquals(asList("quit"), told("quit"));
    }
}
