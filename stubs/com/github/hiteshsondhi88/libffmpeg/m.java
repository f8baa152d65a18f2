// Stand-in for the shrunk name m of libffmpeg's load handler (LoadBinaryResponseHandler): b() reports
// the load succeeded, on the main looper.
package com.github.hiteshsondhi88.libffmpeg;

public class m {
    public void b() {}
}
