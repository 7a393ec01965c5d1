package android.app.wallpaper;

/**
 * Stand-in for an API 36 class that android-all 15 lacks. Robolectric 4.18.1's WallpaperManager
 * shadow names it, so WallpaperManager.getInstance fails on SDK 35 without it. Nothing uses it.
 */
public class WallpaperDescription {
}
