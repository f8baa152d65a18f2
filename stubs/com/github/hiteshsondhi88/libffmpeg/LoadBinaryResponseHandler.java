// Stand-in for libffmpeg's load handler LoadBinaryResponseHandler: onSuccess() reports the load
// succeeded, on the main looper.
package com.github.hiteshsondhi88.libffmpeg;

public class LoadBinaryResponseHandler {
    public void onSuccess() {}
}
