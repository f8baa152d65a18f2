// Stand-in for the shrunk name d of libffmpeg's execute handler (ExecuteBinaryResponseHandler), called on
// the main looper: i() start, c(line) each output line, d(output) success or b(output) failure, a() finish.
package com.github.hiteshsondhi88.libffmpeg;

public class d {
    public void a() {}
    public void b(String output) {}
    public void c(String line) {}
    public void d(String output) {}
    public void i() {}
}
