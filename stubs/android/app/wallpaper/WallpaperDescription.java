/* The host's, not the project's: Robolectric 4.18.1's WallpaperManager needs it, Android SDK 35 lacks it. */
package android.app.wallpaper;

/**
 * This class has no members here, unlike Android's class of the same name.
 */
public class WallpaperDescription {
}
