package android.support.wearable.watchface;

import android.app.Service;

/**
 * Stand-in for the Wear watch-face library's style (not served here). Its builder a keeps the
 * values that a face sets, in the order of its calls; a() builds the style. The watch that would
 * read them is not rebuilt.
 */
public class WatchFaceStyle {

    private final int[] modes;
    private final boolean[] flags;

    WatchFaceStyle(int[] modes, boolean[] flags) {
        this.modes = modes;
        this.flags = flags;
    }

    public static class a {

        private final int[] modes = new int[2];
        private final boolean[] flags = new boolean[2];

        public a(Service service) {
        }

        public a a(int mode) {
            modes[0] = mode;
            return this;
        }

        public a b(int mode) {
            modes[1] = mode;
            return this;
        }

        public a a(boolean flag) {
            flags[0] = flag;
            return this;
        }

        public a b(boolean flag) {
            flags[1] = flag;
            return this;
        }

        public WatchFaceStyle a() {
            return new WatchFaceStyle(modes, flags);
        }
    }
}
