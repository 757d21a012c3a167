package com.telbetor.mutevideo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.telbetor.mutevideo.interfaces.OnRangeSeekBarListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Two thumbs over the timeline that choose the selection, valued in percent of the video. The
 * timeline lies between the thumbs' widths at either side: the start thumb is drawn to the left of
 * its value and the end thumb to the right of it, so the selection is what lies between them.
 */
public class RangeSeekBarView extends View {

    private final List<Thumb> mThumbs;
    private final List<OnRangeSeekBarListener> mListeners = new ArrayList<>();
    private final Paint mShadow = new Paint();
    private final int mThumbWidth;

    private Thumb mActiveThumb;
    private float mTouchOffset;

    public RangeSeekBarView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        mThumbs = Thumb.initThumbs(getResources());
        mThumbWidth = mThumbs.get(Thumb.LEFT).getWidthBitmap();
        mShadow.setColor(0xB1000000);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = resolveSize(mThumbs.get(Thumb.LEFT).getHeightBitmap(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    public void addOnRangeSeekBarListener(OnRangeSeekBarListener listener) {
        mListeners.add(listener);
    }

    public List<Thumb> getThumbs() {
        return mThumbs;
    }

    public void setThumbValue(int index, float value) {
        mThumbs.get(index).setValue(value);
        invalidate();
    }

    /**
     * Called once the thumbs are placed for the video: tells the listeners where the selection
     * starts and ends.
     */
    public void initMaxWidth() {
        for (Thumb thumb : mThumbs) {
            for (OnRangeSeekBarListener listener : mListeners) {
                listener.onCreate(this, thumb.getIndex(), thumb.getValue());
            }
        }
        invalidate();
    }

    private float timelineWidth() {
        return getWidth() - 2 * mThumbWidth;
    }

    private float valueToPixel(float value) {
        return mThumbWidth + value * timelineWidth() / 100f;
    }

    private float pixelToValue(float pixel) {
        float value = (pixel - mThumbWidth) * 100f / timelineWidth();
        return Math.max(0f, Math.min(100f, value));
    }

    /**
     * The thumb whose bitmap centre is nearer to x; the start thumb on a tie.
     */
    private Thumb nearestThumb(float x) {
        Thumb start = mThumbs.get(Thumb.LEFT);
        Thumb end = mThumbs.get(Thumb.RIGHT);
        float startCentre = valueToPixel(start.getValue()) - mThumbWidth / 2f;
        float endCentre = valueToPixel(end.getValue()) + mThumbWidth / 2f;
        return Math.abs(x - startCentre) <= Math.abs(x - endCentre) ? start : end;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mActiveThumb = nearestThumb(x);
                mTouchOffset = x - valueToPixel(mActiveThumb.getValue());
                for (OnRangeSeekBarListener listener : mListeners) {
                    listener.onSeekStart(this, mActiveThumb.getIndex(), mActiveThumb.getValue());
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mActiveThumb == null) {
                    return false;
                }
                float value = pixelToValue(x - mTouchOffset);
                // The start never passes the end, nor the end the start.
                if (mActiveThumb.getIndex() == Thumb.LEFT) {
                    value = Math.min(value, mThumbs.get(Thumb.RIGHT).getValue());
                } else {
                    value = Math.max(value, mThumbs.get(Thumb.LEFT).getValue());
                }
                mActiveThumb.setValue(value);
                invalidate();
                for (OnRangeSeekBarListener listener : mListeners) {
                    listener.onSeek(this, mActiveThumb.getIndex(), value);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mActiveThumb == null) {
                    return false;
                }
                for (OnRangeSeekBarListener listener : mListeners) {
                    listener.onSeekStop(this, mActiveThumb.getIndex(), mActiveThumb.getValue());
                }
                mActiveThumb = null;
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        Thumb start = mThumbs.get(Thumb.LEFT);
        Thumb end = mThumbs.get(Thumb.RIGHT);
        float left = valueToPixel(start.getValue());
        float right = valueToPixel(end.getValue());

        // What lies outside the selection is shaded.
        canvas.drawRect(mThumbWidth, 0, left, getHeight(), mShadow);
        canvas.drawRect(right, 0, getWidth() - mThumbWidth, getHeight(), mShadow);

        canvas.drawBitmap(start.getBitmap(), left - mThumbWidth, 0, null);
        canvas.drawBitmap(end.getBitmap(), right, 0, null);
    }
}
