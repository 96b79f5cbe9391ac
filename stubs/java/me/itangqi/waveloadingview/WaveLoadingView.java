// Stand-in for WaveLoadingView (me.itangqi:waveloadingview, not served by any registry): only the members this app calls.
package me.itangqi.waveloadingview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/** Water filled to the progress (0-100) with a wavy top; startAnimation() moves the wave until detached. */
public class WaveLoadingView extends View {
    /**
     * Fills a light rectangle with blue water up to the progress level, its wavy top moving one
     * wavelength per second while the animator runs. Unlike the library, which reads its layout
     * attributes and can draw a circle or other shapes with title text, this stub ignores attrs
     * and draws only the rectangle and water.
     */
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private int progressValue;
    private float waveShift;
    private ValueAnimator waveAnimator;

    public WaveLoadingView(Context context) {
        this(context, null);
    }

    public WaveLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backPaint.setColor(Color.rgb(0xE3, 0xF2, 0xFD));
        wavePaint.setColor(Color.rgb(0x21, 0x96, 0xF3));
    }

    /** Progress 0-100; values outside are clamped. */
    public void setProgressValue(int progress) {
        progressValue = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgressValue() {
        return progressValue;
    }

    /** Starts (or keeps) the endless wave motion. */
    public void startAnimation() {
        if (waveAnimator != null) {
            return;
        }
        waveAnimator = ValueAnimator.ofFloat(0f, 1f);
        waveAnimator.setDuration(1000);
        waveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        waveAnimator.setInterpolator(new LinearInterpolator());
        waveAnimator.addUpdateListener(a -> {
            waveShift = (float) a.getAnimatedValue();
            invalidate();
        });
        waveAnimator.start();
    }

    public boolean isAnimating() {
        return waveAnimator != null;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (waveAnimator != null) {
            waveAnimator.cancel();
            waveAnimator = null;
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
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        canvas.drawRect(0, 0, w, h, backPaint);
        float level = h * (1f - progressValue / 100f);
        float amplitude = progressValue == 0 || progressValue == 100 ? 0 : h * 0.03f;
        wavePath.reset();
        wavePath.moveTo(0, h);
        for (int x = 0; x <= w; x += 4) {
            double angle = 2 * Math.PI * ((double) x / w + waveShift);
            wavePath.lineTo(x, level + (float) (amplitude * Math.sin(angle)));
        }
        wavePath.lineTo(w, h);
        wavePath.close();
        canvas.drawPath(wavePath, wavePaint);
    }
}
