// Stand-in for libffmpeg's execute handler ExecuteBinaryResponseHandler, called on the main looper:
// onStart(), onProgress(line) for each output line, onSuccess(output) or onFailure(output), onFinish().
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler {
    public void onFinish() {}
    public void onFailure(String output) {}
    public void onProgress(String line) {}
    public void onSuccess(String output) {}
    public void onStart() {}
}
