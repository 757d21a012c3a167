/*
 * Stand-in for mobile-ffmpeg's ExecuteCallback, which no registry here serves.
 */
package com.arthenica.mobileffmpeg;

public interface ExecuteCallback {

    void apply(long executionId, int returnCode);
}
