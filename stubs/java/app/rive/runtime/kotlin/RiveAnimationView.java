// Stand-in for Rive Android (app.rive:rive-android, not served by any registry): only the members this app calls.
// No Rive file is loaded or rendered: play() runs a plain looping animation (a pulsing circle).
package app.rive.runtime.kotlin;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.rive.runtime.kotlin.core.Fit;

public class RiveAnimationView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The fit is kept but drawing ignores it and always fits the shorter side; Rive uses it to
     * scale the artboard.
     */
    private Fit fit = Fit.CONTAIN;
    private ValueAnimator animator;
    private float phase;

    public RiveAnimationView(Context context) {
        this(context, null);
    }

    public RiveAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0x7E, 0x57, 0xC2));
    }

    public Fit getFit() {
        return fit;
    }

    public void setFit(Fit fit) {
        this.fit = fit;
        invalidate();
    }

    /** Starts the looping animation; a second call while playing does nothing. */
    public void play() {
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public boolean isPlaying() {
        return animator != null;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    /** wrap_content: 160 x 160 dp. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float dp = getResources().getDisplayMetrics().density;
        int width = (int) (160 * dp) + getPaddingLeft() + getPaddingRight();
        int height = (int) (160 * dp) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // CONTAIN: the circle fits the shorter side.
        float radius = Math.min(getWidth(), getHeight()) / 2f * (0.6f + 0.4f * phase);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
