// Stand-in for the TopOn SDK's ad info (shrunk name): the placement an event belongs to.
package c.b.d.c;

public class a_2 {
    public final String placementId;

    public a_2(String placementId) {
        this.placementId = placementId;
    }
}
