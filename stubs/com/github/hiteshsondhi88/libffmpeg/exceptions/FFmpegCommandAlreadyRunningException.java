// Stand-in for libffmpeg's exception of the same name: thrown by FFmpeg.execute while a run is going.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegCommandAlreadyRunningException extends Exception {
    public FFmpegCommandAlreadyRunningException(String message) { super(message); }
}
