package com.telbetor.mutevideo.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.telbetor.mutevideo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One thumb of a RangeSeekBarView: its index (0 the start, 1 the end), its value in percent of the
 * video and its bitmap.
 */
public class Thumb {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    private final int mIndex;
    private final Bitmap mBitmap;
    private float mValue;

    private Thumb(int index, Bitmap bitmap, float value) {
        mIndex = index;
        mBitmap = bitmap;
        mValue = value;
    }

    /**
     * The two thumbs of a new range: the start at 0 and the end at 100 percent.
     */
    static List<Thumb> initThumbs(Resources resources) {
        Bitmap bitmap = BitmapFactory.decodeResource(resources, R.drawable.thumb_handle);
        List<Thumb> thumbs = new ArrayList<>();
        thumbs.add(new Thumb(LEFT, bitmap, 0));
        thumbs.add(new Thumb(RIGHT, bitmap, 100));
        return thumbs;
    }

    int getIndex() {
        return mIndex;
    }

    float getValue() {
        return mValue;
    }

    void setValue(float value) {
        mValue = value;
    }

    Bitmap getBitmap() {
        return mBitmap;
    }

    public int getWidthBitmap() {
        return mBitmap.getWidth();
    }

    int getHeightBitmap() {
        return mBitmap.getHeight();
    }
}
