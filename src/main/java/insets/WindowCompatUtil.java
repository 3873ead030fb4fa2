/*
 * From Android R onward, calls Window.setDecorFitsSystemWindows directly. Before R, false replaces
 * the decor view's visibility flags with the stable, hide-navigation and fullscreen layout flags,
 * and true changes nothing.
 */
package insets;

import android.os.Build;
import android.view.*;

public class WindowCompatUtil {
    public static void setDecorFitsSystemWindows(Window window, boolean decorFitsSystemWindows) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(decorFitsSystemWindows);
        } else if (!decorFitsSystemWindows) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
}
