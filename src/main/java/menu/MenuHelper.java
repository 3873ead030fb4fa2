/*
 * Declares a constructor that takes the activity and keeps no state.
 */
package menu;

import androidx.components.ApplicationActivity;

public class MenuHelper {
    public MenuHelper(ApplicationActivity activity) {
    }
}
