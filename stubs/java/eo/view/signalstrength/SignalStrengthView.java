// Stand-in for SignalStrengthView (eo.view:signalstrength, not served by any registry): only the members this app calls.
// The checked-in eo/view/signalstrength/R.java stays as it is; layout attributes are not read.
package eo.view.signalstrength;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Four bars of rising height; a bar is filled when the level (0-100) reaches its share. */
public class SignalStrengthView extends View {
    private static final int BARS = 4;
    private final Paint onPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint offPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int signalLevel;

    public SignalStrengthView(Context context) {
        this(context, null);
    }

    public SignalStrengthView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignalStrengthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onPaint.setColor(Color.rgb(0x3F, 0x51, 0xB5));
        offPaint.setColor(Color.rgb(0xC8, 0xC8, 0xC8));
    }

    /** Level 0-100; values outside are clamped. */
    public void setSignalLevel(int level) {
        signalLevel = Math.max(0, Math.min(100, level));
        invalidate();
    }

    public int getSignalLevel() {
        return signalLevel;
    }

    /** Bars filled for the current level: 1-25 gives one, 26-50 two, and so on. */
    private int filledBars() {
        return (signalLevel * BARS + 99) / 100;
    }

    /** wrap_content: 32 x 24 dp. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float dp = getResources().getDisplayMetrics().density;
        int width = (int) (32 * dp) + getPaddingLeft() + getPaddingRight();
        int height = (int) (24 * dp) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - left - getPaddingRight();
        float height = getHeight() - top - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float slot = width / BARS;
        float gap = slot * 0.25f;
        int filled = filledBars();
        for (int i = 0; i < BARS; i++) {
            float barTop = top + height - height * (i + 1) / BARS;
            canvas.drawRect(left + i * slot, barTop, left + (i + 1) * slot - gap, top + height,
                    i < filled ? onPaint : offPaint);
        }
    }
}
