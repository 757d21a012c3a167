/*
 * Keeps three percentages, the selection's start and end and the playback position, and redraws on
 * each change. Every thumb callback sets the start or end by index, and progress updates set the
 * position from scale. onDraw maps percent to pixels across the full width, paints the selection,
 * then paints over it the played part clipped to the selection.
 */
package com.telbetor.mutevideo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.telbetor.mutevideo.interfaces.OnProgressVideoListener;
import com.telbetor.mutevideo.interfaces.OnRangeSeekBarListener;

/**
 * A bar under the timeline: the selection in one colour, and its played part, from the selection's
 * start to the playback position, in another.
 */
public class ProgressBarView extends View implements OnRangeSeekBarListener, OnProgressVideoListener {

    private final Paint mSelectionPaint = new Paint();
    private final Paint mProgressPaint = new Paint();
    private final int mProgressHeight;

    // Selection and position in percent of the video.
    private float mStart = 0;
    private float mEnd = 100;
    private float mPosition = 0;

    public ProgressBarView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4 dp in pixels: on a density 2.0 screen this is 8 px, the bar's wanted height.
        mProgressHeight = Math.round(4 * getResources().getDisplayMetrics().density);
        mSelectionPaint.setColor(0xFF757575);
        mProgressPaint.setColor(0xFFFFEB3B);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes whatever width the parent gives; the height is 4 dp unless the spec demands
        // otherwise.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(mProgressHeight, heightMeasureSpec));
    }

    private void setBound(int index, float value) {
        // Any index other than Thumb.LEFT counts as the end.
        if (index == Thumb.LEFT) {
            mStart = value;
        } else {
            mEnd = value;
        }
        invalidate();
    }

    @Override
    public void onCreate(RangeSeekBarView rangeSeekBarView, int index, float value) {
        setBound(index, value);
    }

    @Override
    public void onSeek(RangeSeekBarView rangeSeekBarView, int index, float value) {
        setBound(index, value);
    }

    @Override
    public void onSeekStart(RangeSeekBarView rangeSeekBarView, int index, float value) {
        setBound(index, value);
    }

    @Override
    public void onSeekStop(RangeSeekBarView rangeSeekBarView, int index, float value) {
        setBound(index, value);
    }

    @Override
    public void updateProgress(int time, int max, float scale) {
        // Only scale is kept; time and max are not used.
        mPosition = scale;
        invalidate();
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        // Percent to pixels: with a width of 500, unit is 5, so a start of 20 and an end of 50
        // paint from 100 to 250.
        float unit = getWidth() / 100f;
        canvas.drawRect(mStart * unit, 0, mEnd * unit, getHeight(), mSelectionPaint);
        // A position of 70 with an end of 50 is drawn only to 50; a position at or before the
        // start draws no played part.
        float played = Math.min(mPosition, mEnd);
        if (played > mStart) {
            canvas.drawRect(mStart * unit, 0, played * unit, getHeight(), mProgressPaint);
        }
    }
}
