/*
 * Stand-in for mobile-ffmpeg's Config, which no registry here serves: only the code of success.
 */
package com.arthenica.mobileffmpeg;

public class Config {

    public static final int RETURN_CODE_SUCCESS = 0;
}
