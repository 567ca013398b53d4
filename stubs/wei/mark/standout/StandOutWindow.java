/*
 * Stand-in for the StandOut floating-window library, which no registry here serves: a Service
 * that builds each window once, lets the subclass fill it and adds it to the WindowManager.
 */
package wei.mark.standout;

import android.app.Service;
import android.graphics.PixelFormat;
import android.util.SparseArray;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import wei.mark.standout.ui.Window;

public abstract class StandOutWindow extends Service {
    private final SparseArray<Window> windows = new SparseArray<>();

    public abstract int getAppIcon();

    public abstract String getAppName();

    public abstract void createAndAttachView(int id, RelativeLayout frame);

    public abstract StandOutLayoutParams getParams(int id, Window window);

    public int getFlags(int id) {
        return 0;
    }

    /**
     * Shows the window of id, building it on first use.
     */
    public final Window show(int id) {
        Window window = windows.get(id);
        if (window == null) {
            window = new Window(this);
            createAndAttachView(id, window);
            windows.put(id, window);
            ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(window, getParams(id, window));
        }
        return window;
    }

    public class StandOutLayoutParams extends WindowManager.LayoutParams {

        public StandOutLayoutParams(int id, int width, int height, int x, int y) {
            super(width, height, TYPE_APPLICATION_OVERLAY, FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            this.x = x;
            this.y = y;
        }
    }
}
