// Stand-in for the shrunk name c.b.b.a.b.a_2 of the SDK's object wrapper, the type an ad is passed
// on as across a binder.
package c.b.b.a.b;

public interface a_2 {
}
