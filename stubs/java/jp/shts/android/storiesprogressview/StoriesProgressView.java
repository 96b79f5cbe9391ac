// Stand-in for StoriesProgressView (jp.shts.android:storiesprogressview, not served by any registry): only the members this app calls.
package jp.shts.android.storiesprogressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of segments, one per story. Each segment fills over the story duration on a main-thread
 * timer; when it is full the next one starts and onNext is called, and after the last one
 * onComplete. skip() ends the current segment at once, reverse() goes back one (onPrev).
 */
public class StoriesProgressView extends View {

    public interface StoriesListener {
        void onNext();

        void onPrev();

        void onComplete();
    }

    private static final long TICK_MS = 50;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::onTick;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int storiesCount;
    private long storyDuration = 2000;
    private StoriesListener listener;

    private int current = -1;
    private long elapsedMs;   // time run in the current segment up to resumedAt (or up to now when stopped)
    private long resumedAt;
    private boolean running;
    private boolean paused;
    private boolean complete;

    public StoriesProgressView(Context context) {
        this(context, null);
    }

    public StoriesProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This stub draws every segment itself on one canvas from a 50 ms main-thread tick. The
     * library's StoriesProgressView is a LinearLayout that adds one progress bar child per story.
     */
    public StoriesProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setColor(Color.argb(0x66, 0xFF, 0xFF, 0xFF));
        fillPaint.setColor(Color.WHITE);
    }

    public void setStoriesCount(int storiesCount) {
        stopTimer();
        this.storiesCount = Math.max(0, storiesCount);
        current = -1;
        elapsedMs = 0;
        paused = false;
        complete = false;
        invalidate();
    }

    public int getStoriesCount() {
        return storiesCount;
    }

    public void setStoryDuration(long duration) {
        this.storyDuration = Math.max(1, duration);
    }

    public long getStoryDuration() {
        return storyDuration;
    }

    public void setStoriesListener(StoriesListener listener) {
        this.listener = listener;
    }

    /** Index of the running story, or -1 before startStories. */
    public int getCurrentStory() {
        return current;
    }

    /** Starts the story at index {@code from}; the segments before it show as done. */
    public void startStories(int from) {
        if (storiesCount <= 0) {
            return;
        }
        current = Math.max(0, Math.min(storiesCount - 1, from));
        complete = false;
        paused = false;
        restartSegment();
    }

    /** Ends the current story now: the next one starts (onNext), or after the last onComplete. */
    public void skip() {
        if (current < 0 || complete) {
            return;
        }
        next();
    }

    /** Goes back one story (onPrev); on the first story it restarts that one. */
    public void reverse() {
        if (current < 0 || complete) {
            return;
        }
        if (current > 0) {
            current--;
            restartSegment();
            if (listener != null) {
                listener.onPrev();
            }
        } else {
            restartSegment();
        }
    }

    public void pause() {
        if (!running) {
            return;
        }
        elapsedMs = elapsed();
        stopTimer();
        paused = true;
    }

    public void resume() {
        if (!paused) {
            return;
        }
        paused = false;
        startTimer();
    }

    /** Stops the timer for good; no listener is called afterwards. */
    public void destroy() {
        stopTimer();
        paused = false;
        listener = null;
    }

    private void next() {
        if (current < storiesCount - 1) {
            current++;
            restartSegment();
            if (listener != null) {
                listener.onNext();
            }
        } else {
            stopTimer();
            paused = false;
            complete = true;
            invalidate();
            if (listener != null) {
                listener.onComplete();
            }
        }
    }

    /** The current segment starts from empty; it runs unless the view is paused. */
    private void restartSegment() {
        stopTimer();
        elapsedMs = 0;
        if (!paused) {
            startTimer();
        }
        invalidate();
    }

    private void startTimer() {
        running = true;
        resumedAt = SystemClock.uptimeMillis();
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, Math.min(TICK_MS, storyDuration));
    }

    private void stopTimer() {
        running = false;
        handler.removeCallbacks(tick);
    }

    private long elapsed() {
        return running ? elapsedMs + (SystemClock.uptimeMillis() - resumedAt) : elapsedMs;
    }

    private void onTick() {
        if (!running) {
            return;
        }
        long e = elapsed();
        if (e >= storyDuration) {
            next();
        } else {
            invalidate();
            handler.postDelayed(tick, Math.min(TICK_MS, storyDuration - e));
        }
    }

    /** wrap_content: a 4 dp high bar. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float dp = getResources().getDisplayMetrics().density;
        int width = (int) (320 * dp) + getPaddingLeft() + getPaddingRight();
        int height = (int) (4 * dp) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (storiesCount <= 0 || getWidth() <= 0) {
            return;
        }
        float gap = 4f * getResources().getDisplayMetrics().density;
        float segment = (getWidth() - gap * (storiesCount - 1)) / storiesCount;
        float progress = Math.min(1f, (float) elapsed() / storyDuration);
        for (int i = 0; i < storiesCount; i++) {
            float left = i * (segment + gap);
            canvas.drawRect(left, 0, left + segment, getHeight(), trackPaint);
            float fill = complete || i < current ? 1f : (i == current ? progress : 0f);
            if (fill > 0f) {
                canvas.drawRect(left, 0, left + segment * fill, getHeight(), fillPaint);
            }
        }
    }
}
