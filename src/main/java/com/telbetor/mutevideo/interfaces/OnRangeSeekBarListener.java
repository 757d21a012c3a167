package com.telbetor.mutevideo.interfaces;

import com.telbetor.mutevideo.view.RangeSeekBarView;

/**
 * Told what happens to a thumb of a RangeSeekBarView: index 0 is the start and index 1 the end,
 * value is in percent of the video.
 */
public interface OnRangeSeekBarListener {

    void onCreate(RangeSeekBarView rangeSeekBarView, int index, float value);

    void onSeek(RangeSeekBarView rangeSeekBarView, int index, float value);

    void onSeekStart(RangeSeekBarView rangeSeekBarView, int index, float value);

    void onSeekStop(RangeSeekBarView rangeSeekBarView, int index, float value);
}
