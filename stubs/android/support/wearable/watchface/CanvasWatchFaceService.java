// Stand-in for the Wear support library (not served): the watch's screen is an off-screen 320x320 bitmap that invalidate() has onDraw draw into.
package android.support.wearable.watchface;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;

public abstract class CanvasWatchFaceService extends WallpaperService {
    @Override
    public abstract Engine onCreateEngine();

    public class Engine extends WallpaperService.Engine {
        private final Bitmap screen = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);

        public Bitmap getScreen() {
            return screen;
        }

        public void invalidate() {
            // Draws at once into the bitmap, where the library's invalidate only schedules a later
            // draw to the surface.
            onDraw(new Canvas(screen), new Rect(0, 0, screen.getWidth(), screen.getHeight()));
        }

        public void onDraw(Canvas canvas, Rect bounds) {
        }
    }
}
