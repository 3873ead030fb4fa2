/*
 * Holds the view that SystemBarsController.BaseImpl uses as its decor view.
 */
package insets;

import android.view.View;

public class WindowInsetsHelper {
    public final View decorView;

    public WindowInsetsHelper(View decorView) {
        this.decorView = decorView;
    }
}
