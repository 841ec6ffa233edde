package android.support.wearable.watchface;

import android.os.Bundle;
import android.service.wallpaper.WallpaperService;

/**
 * Stand-in for the Wear watch-face library's base service (not served here): a wallpaper
 * service whose engine c.a takes the watch's calls. The watch itself is not rebuilt: its calls
 * (style, interruption filter, ambient mode, properties, time tick, tap) do nothing here until a
 * face overrides them.
 */
public abstract class c extends WallpaperService {

    public class a extends WallpaperService.Engine {

        private WatchFaceStyle style;

        public void a(WatchFaceStyle style) {
            this.style = style;
        }

        public void a(int interruptionFilter) {
        }

        public void a(boolean inAmbientMode) {
        }

        public void a(Bundle properties) {
        }

        public void b() {
        }

        public void a(int tapType, int x, int y, long eventTime) {
        }
    }
}
