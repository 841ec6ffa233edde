package android.support.wearable.watchface;

import android.app.Service;

/**
 * Stand-in for the Wear watch-face library's style (not served here). Its Builder keeps the
 * values that a face sets; build() makes the style. The watch that would read them is not
 * rebuilt.
 */
public class WatchFaceStyle {

    private final int[] modes;
    private final boolean[] flags;

    WatchFaceStyle(int[] modes, boolean[] flags) {
        this.modes = modes;
        this.flags = flags;
    }

    public static class Builder {

        private final int[] modes = new int[2];
        private final boolean[] flags = new boolean[2];

        /**
         * The service is ignored here; the library's builder takes the face's component name from
         * it.
         */
        public Builder(Service service) {
        }

        public Builder setCardPeekMode(int peekMode) {
            modes[0] = peekMode;
            return this;
        }

        public Builder setBackgroundVisibility(int backgroundVisibility) {
            modes[1] = backgroundVisibility;
            return this;
        }

        public Builder setShowSystemUiTime(boolean showSystemUiTime) {
            flags[0] = showSystemUiTime;
            return this;
        }

        public Builder setAcceptsTapEvents(boolean acceptsTapEvents) {
            flags[1] = acceptsTapEvents;
            return this;
        }

        public WatchFaceStyle build() {
            return new WatchFaceStyle(modes, flags);
        }
    }
}
