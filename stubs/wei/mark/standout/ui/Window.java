/*
 * Stand-in for the StandOut floating-window library's window, which no registry here serves.
 */
package wei.mark.standout.ui;

import android.content.Context;
import android.widget.RelativeLayout;

public class Window extends RelativeLayout {

    public Window(Context context) {
        super(context);
    }
}
