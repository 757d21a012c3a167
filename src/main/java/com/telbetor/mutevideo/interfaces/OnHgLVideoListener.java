/*
 * Callback interface whose one method reports that a video is prepared.
 */
package com.telbetor.mutevideo.interfaces;

public interface OnHgLVideoListener {

    void onVideoPrepared();
}
