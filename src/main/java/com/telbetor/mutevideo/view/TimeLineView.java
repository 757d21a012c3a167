package com.telbetor.mutevideo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.LongSparseArray;
import android.view.View;

import androidx.annotation.NonNull;

import com.telbetor.mutevideo.R;

/**
 * Draws the video's thumbnails side by side across its width, each in an equal slot.
 */
public class TimeLineView extends View {

    /**
     * The thumbnails, filled by CutterActivity; a missing one leaves its slot empty.
     */
    public static LongSparseArray<Bitmap> mBitmapList = null;

    private final int mHeightView;
    private final Rect mSlot = new Rect();

    public TimeLineView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeightView = getResources().getDimensionPixelOffset(R.dimen.frames_video_height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(mHeightView, heightMeasureSpec));
    }

    /**
     * Shows the thumbnails of this video, which CutterActivity has put in mBitmapList.
     */
    public void setVideo(@NonNull Uri data) {
        invalidate();
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmapList == null || mBitmapList.size() == 0) {
            return;
        }
        int count = mBitmapList.size();
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = mBitmapList.valueAt(i);
            if (bitmap != null) {
                mSlot.set(i * getWidth() / count, 0, (i + 1) * getWidth() / count, getHeight());
                canvas.drawBitmap(bitmap, null, mSlot, null);
            }
        }
    }
}
