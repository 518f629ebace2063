// Stand-in for the TopOn SDK's splash dismiss info (shrunk name).
package c.b.i.b;

public class f_2 {
}
