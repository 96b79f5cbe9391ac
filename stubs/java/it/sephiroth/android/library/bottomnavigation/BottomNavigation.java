// Stand-in for sephiroth BottomNavigation (it.sephiroth.android.library:bottom-navigation, not served by any registry):
// only the members this app calls. It holds no menu: the whole bar is one entry at position 0 (item id View.NO_ID);
// a tap selects it, each further tap reselects it.
package it.sephiroth.android.library.bottomnavigation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BottomNavigation extends FrameLayout {

    public interface OnMenuItemSelectionListener {
        void onMenuItemSelect(int itemId, int position, boolean fromUser);

        void onMenuItemReselect(int itemId, int position, boolean fromUser);
    }

    private final Paint paint = new Paint();
    private OnMenuItemSelectionListener listener;
    private boolean selected;

    public BottomNavigation(Context context) {
        this(context, null);
    }

    public BottomNavigation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setMinimumHeight((int) (56 * getResources().getDisplayMetrics().density)); // a bar even without children
        setClickable(true);
        paint.setColor(Color.rgb(0xEE, 0xEE, 0xEE));
        setOnClickListener(v -> dispatchTap());
    }

    public void setOnMenuItemClickListener(OnMenuItemSelectionListener listener) {
        this.listener = listener;
    }

    public OnMenuItemSelectionListener getOnMenuItemClickListener() {
        return listener;
    }

    private void dispatchTap() {
        boolean reselect = selected;
        selected = true;
        if (listener == null) {
            return;
        }
        if (reselect) {
            listener.onMenuItemReselect(NO_ID, 0, true);
        } else {
            listener.onMenuItemSelect(NO_ID, 0, true);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        super.onDraw(canvas);
    }
}
