/*
 * Callback interface whose one method receives an error message.
 */
package com.telbetor.mutevideo.interfaces;

public interface OnTrimVideoListener {

    void onError(String message);
}
