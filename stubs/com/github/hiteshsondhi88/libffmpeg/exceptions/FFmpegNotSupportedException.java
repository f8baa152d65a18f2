// Stand-in for libffmpeg's exception of the same name: thrown by FFmpeg.loadBinary when no ffmpeg can run.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {
    public FFmpegNotSupportedException(String message) { super(message); }
}
