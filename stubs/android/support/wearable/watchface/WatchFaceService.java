package android.support.wearable.watchface;

import android.os.Bundle;
import android.service.wallpaper.WallpaperService;

/**
 * Stand-in for the Wear watch-face library's base service (not served here): a wallpaper
 * service whose engine takes the watch's calls. The watch itself is not rebuilt: its calls
 * (style, interruption filter, ambient mode, properties, time tick, tap) do nothing here until a
 * face overrides them.
 */
public abstract class WatchFaceService extends WallpaperService {

    public class Engine extends WallpaperService.Engine {

        private WatchFaceStyle style;

        public void setWatchFaceStyle(WatchFaceStyle style) {
            this.style = style;
        }

        public void onInterruptionFilterChanged(int interruptionFilter) {
        }

        public void onAmbientModeChanged(boolean inAmbientMode) {
        }

        public void onPropertiesChanged(Bundle properties) {
        }

        public void onTimeTick() {
        }

        public void onTapCommand(int tapType, int x, int y, long eventTime) {
        }
    }
}
