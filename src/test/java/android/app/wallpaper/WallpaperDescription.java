/*
 * Test class path only: an empty class under an Android 16 (SDK 36) name. Robolectric 4.18.1's own
 * ShadowWallpaperManager names it, and the SDK 35 jar the tests run on lacks it, so without it every
 * WallpaperManager call under the tests throws NoClassDefFoundError. Nothing here calls it.
 */
package android.app.wallpaper;

/**
 * Nothing is declared inside, so loading the class pulls in no further Android classes that could
 * be missing.
 */
public final class WallpaperDescription {
}
