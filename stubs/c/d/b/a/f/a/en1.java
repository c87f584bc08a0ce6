// Stand-in for a Play-services internal that StringHelpers takes under this name: a plain type.
package c.d.b.a.f.a;

public class en1 {
}
