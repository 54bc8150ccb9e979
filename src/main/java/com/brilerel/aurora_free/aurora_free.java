/*
 * Runs a Unity scene as an OpenGL ES live wallpaper and forwards preferences, home-screen offsets,
 * touches and taps to scene objects through UnityPlayer.UnitySendMessage. onCreate builds the
 * UnityPlayer, the renderer and the swipe listener, then subscribes to preference changes. Each
 * WallpaperEngine sets up EGL, the renderer and a GestureDetector, then applies the saved
 * settings. getInitPref runs again on every preference change and updates the double-tap, rotation
 * and swipe-emulation flags that the engine reads. The camera offset comes from launcher offsets,
 * or from horizontal drags when swipe emulation is on, and a double tap opens the wallpaper's
 * settings activity.
 */
package com.brilerel.aurora_free;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.mirage.livewallpaper.glLibrary.ConfigChooser;
import com.mirage.livewallpaper.glLibrary.ContextFactory;
import com.mirage.livewallpaper.glLibrary.GLES20Unity;
import com.mirage.livewallpaper.glLibrary.GLWallpaperService;
import com.unity3d.player.UnityPlayer;

/** Сам класс живых обоев */
public class aurora_free extends GLWallpaperService implements SharedPreferences.OnSharedPreferenceChangeListener {
	public static final String SHARED_PREFS_NAME="aurora_freeLWSettings"; // константа- имя shared preferences
    private GLES20Unity renderer; // рендерер
    private UnityPlayer player; // основной класс для работы с движком
    private GestureDetector gd; // "приёмник" жестов
    private int glesVersion = 2; // версия gles
    private boolean enableDoubleTap = true; // double tap
    private boolean rotateCubes = true; // кубики-куб
    private boolean swipeEmul = false; // эмуляция смахиваний
    private SharedPreferences pPrefs; // preferences
    private GestureLstr simulateSwipe; // обработчик жестов для эмуляции смахиваний
    
    /* Выполняется вначале. Инициализация */
    @Override
    public void onCreate() {
    	super.onCreate();

    	player = new UnityPlayer(this);
        // The mode stored in the player's settings, default 2, goes to both the renderer and each
        // engine's ContextFactory, so the two agree on the GLES version.
        this.glesVersion = player.getSettings().getInt("gles_mode", 2);
    	this.renderer = new GLES20Unity(player, this.glesVersion);  
    	// Must exist before an engine is created: the engine constructor builds the
    	// GestureDetector on it and getInitPref calls setEnabled on it.
    	this.simulateSwipe = new GestureLstr(); // создаём обработчик жестов
		pPrefs = this.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE); //предпочтения
		// The service itself is the listener, and onDestroy unregisters it before the player
		// quits.
		pPrefs.registerOnSharedPreferenceChangeListener(this); // в частности, изменения preferences
    }
    
    /* Уничтожение */
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	pPrefs.unregisterOnSharedPreferenceChangeListener(this);
        if (player != null) {
          player.quit();
        }
    }
    
    @Override
	public Engine onCreateEngine() {
		/* Создание движка обоев */
		WallpaperEngine myEngine = new WallpaperEngine(this); 
		myEngine.setTouchEventsEnabled(true);
        return myEngine;
    }
    
    /* Изменение preferences */
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Any changed key reapplies every setting, not only the one that changed.
		this.getInitPref();
	}
	
	/* Чтение настроек и передача их в Unity */
	private void getInitPref() {
		this.enableDoubleTap = pPrefs.getBoolean("doubleTap", true); // double tap
		this.rotateCubes = pPrefs.getBoolean("rotate", true); // кубики-вертушки
		if (rotateCubes)
			UnityPlayer.UnitySendMessage("Main Camera", "SetRotation", "yes");
		else
			UnityPlayer.UnitySendMessage("Main Camera", "SetRotation", "no");
		
		this.swipeEmul = pPrefs.getBoolean("swipeEmul", false); // эмуляция смахиваний
		this.simulateSwipe.setEnabled(swipeEmul); // включить?
		
		/*
		 * UnitySendMessage() вызывает метод скрипта на объекте сцены Unity, указанном первым параметром.
		 */
		UnityPlayer.UnitySendMessage("GameObject", "SetValueAurora", String.valueOf(Integer.parseInt(pPrefs.getString(getResources().getString(R.string.preference_key3), "1"))));
		
		// The stored string is parsed and printed back, so "02" is sent as "2", while a
		// non-numeric value throws NumberFormatException here.
		UnityPlayer.UnitySendMessage("GameObject", "SetAuroraTex", String.valueOf(Integer.parseInt(pPrefs.getString(getResources().getString(R.string.preference_key), "1"))));
		
		UnityPlayer.UnitySendMessage("GameObject", "SetSkyTex", String.valueOf(Integer.parseInt(pPrefs.getString(getResources().getString(R.string.preference_key2), "1"))));
		
		// Booleans reach the scene as the strings "true" or "false".
		UnityPlayer.UnitySendMessage("moon", "SetValueMoon", String.valueOf(pPrefs.getBoolean("myCheckBoxMoon", false)));
		UnityPlayer.UnitySendMessage("GameObject", "SetValueSnow", String.valueOf(pPrefs.getBoolean("myCheckBoxSnow", false)));
		UnityPlayer.UnitySendMessage("GameObject", "SetValueStar", String.valueOf(pPrefs.getBoolean("myCheckBoxStar", false)));
		
		
	}
	
	private void setCamOffset(float xOffset) {
		// Both cameras get the same scaled value: xOffset 0.5 is sent as "3.5" and 1.0 as "7.0".
		UnityPlayer.UnitySendMessage("myCam", "SetCamOffsetFactor", String.valueOf(xOffset*7.f));
		UnityPlayer.UnitySendMessage("wideCam", "SetCamOffsetFactor", String.valueOf(xOffset*7.f));
	}

	/* Эмуляция смахиваний */
	class GestureLstr extends GestureDetector.SimpleOnGestureListener {
		/**
		 * Stays false until getInitPref calls setEnabled, so drags are ignored until then.
		 */
		private boolean enabled;
		/**
		 * Starts in the middle of the 0..1 range that setCamOffset expects.
		 */
		private float offset = 0.5f; // the middle home screen

		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Returning false when disabled leaves the scroll unconsumed and the offset unchanged.
			if (!enabled) return false;
			// A drag of the whole width to the left moves one of five home screens to the right.
			offset += distanceX / getResources().getDisplayMetrics().widthPixels / 4;
			// Clamped so that dragging past either end stops at 0 or 1 instead of running on.
			offset = Math.max(0f, Math.min(1f, offset));
			setCamOffset(offset);
			return true;
		}
	}

	/* Запуск активити настроек обоев */
	public void StartActivity(){
		// getWallpaperInfo returns null when the current wallpaper is not a live wallpaper, and
		// then nothing is started.
		WallpaperInfo info = ((WallpaperManager)getSystemService(WALLPAPER_SERVICE)).getWallpaperInfo();
		if (info!=null){
			String clsname = info.getSettingsActivity();
			if (clsname!=null){
				String pkgname = info.getPackageName();
				Intent intent = new Intent();
				ComponentName cls = new ComponentName(pkgname,clsname);
				intent.setComponent(cls);
				// This flag is needed because the activity is started from a Service context,
				// which has no task of its own.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		}
	}
	
    class WallpaperEngine extends GLWallpaperService.GLEngine {
              	
        public WallpaperEngine(GLWallpaperService service) {
            super(service);
            
            setEGLContextFactory(new ContextFactory(glesVersion)); 
            setEGLConfigChooser(new ConfigChooser(5, 6, 5, 0, 16, 0));
            setRenderer(renderer);
            // The scene is redrawn every frame, not only on request.
            setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
            // Every gesture from this detector goes to the swipe emulator, which acts only while
            // it is enabled.
            gd = new GestureDetector(service,simulateSwipe);
            gd.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {				
    			public boolean onSingleTapConfirmed(MotionEvent e) {
    				return false;
    			}
    			public boolean onDoubleTapEvent(MotionEvent e) {
    				return false;
    			}
    			public boolean onDoubleTap(MotionEvent e) {
    				// Reads the flag that getInitPref refreshes, so turning off the preference
    				// takes effect without recreating the engine.
    				if (enableDoubleTap) {
        				StartActivity();        				
    				}
    				return false;
    			}
    		});
            
            /* Применяем сохранённые настройки */
            getInitPref();
            
        }
        
      @Override
        public void onVisibilityChanged(boolean visible) {

    	  // Returns before super and before the player resumes when asked to become visible while
    	  // isVisible() still reports false.
    	  if (!isVisible() && visible) return;
    	    
            super.onVisibilityChanged(visible);
            if (player != null) {
                // Resuming and pausing the player follow visibility, so Unity runs only while the
                // wallpaper is shown.
                if (visible) {
                	player.resume();
                	renderer.PauseMediaVolume("401");
                } else {
                	player.pause();
                }
            }           
          }
      
        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {

            if (player != null) {
                // Brings the player's state in line with the current visibility before the GL
                // surface is handed to super.
                if (isVisible()) {
                	player.resume();
                } else {
                	player.pause();
                }
            }
            super.onSurfaceCreated(holder);
        }
        /** 
         * Смещение обоев при пролистывании рабочих столов передаётся камерам (xOffset * 7).
         * В режиме превью и при включённой эмуляции смахиваний смещение не передаётся.
         */
        @Override
        public void onOffsetsChanged(float xOffset, float yOffset,float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {

        super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);   
            // Launcher offsets are ignored in preview and while swipe emulation drives the
            // cameras, so the two sources never compete.
            if (player != null && !isPreview() && !swipeEmul) {
            	setCamOffset(xOffset);
            }
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            if (player != null) {
            	// Raw pixel coordinates are sent as one "x,y" string, for example "120.0,540.0".
            	UnityPlayer.UnitySendMessage("Main Camera", "SendTouchXY", event.getX() + "," + event.getY());

            }
            // Each event also goes to the detector, which feeds both swipe emulation and the
            // double-tap handler.
            gd.onTouchEvent(event);
        }
        
        
    }
    
    

	
}
