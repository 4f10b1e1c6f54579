package android.app.wallpaper;

/**
 * Test-only placeholder: Robolectric 4.18.1's wallpaper shadow names this Android 16 class in its
 * method signatures, and SDK 35's android-all lacks it, so WallpaperManager could not load at all.
 * Nothing uses it at SDK 35; its presence only lets the shadow's methods be read.
 */
public final class WallpaperDescription {
}
