/*
 * Hides system bars through one interface with two implementations. ApiLevel30Impl forwards to a
 * WindowInsetsController. BaseImpl uses the decor view's older system UI visibility flags, OR-ing
 * new flags into the current ones so earlier flags survive.
 */
package insets;

import android.view.*;

public class SystemBarsController {
    public interface WindowInsetsControllerImpl {
        void applySystemBarsBehavior();

        void hide(int types);
    }

    public static class ApiLevel30Impl implements WindowInsetsControllerImpl {
        public Window window;
        WindowInsetsController controller;

        public ApiLevel30Impl(WindowInsetsController controller, WindowInsetsHelper helper) {
            this.controller = controller;
        }

        public void applySystemBarsBehavior() {
            controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        }

        public void hide(int types) {
            controller.hide(types);
        }
    }

    public static class BaseImpl implements WindowInsetsControllerImpl {
        View decorView;

        public BaseImpl(Window window, WindowInsetsHelper helper) {
            decorView = helper.decorView;
        }

        public void applySystemBarsBehavior() {
            // Sticky immersive mode lets a swipe show the bars briefly, the flag-based counterpart
            // of BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }

        public void hide(int types) {
            // Bit value 1 maps to SYSTEM_UI_FLAG_FULLSCREEN and bit value 2 to
            // SYSTEM_UI_FLAG_HIDE_NAVIGATION, so hide(3) sets both; other bits are ignored.
            int flags = ((types & 1) != 0 ? View.SYSTEM_UI_FLAG_FULLSCREEN : 0) | ((types & 2) != 0 ? View.SYSTEM_UI_FLAG_HIDE_NAVIGATION : 0);
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | flags);
        }
    }
}
