/**
 * Road segment used to create the scrolling/animated stripes.
 */
public final class Segment {

    //Values
    public int y;

    //Constructor
    public Segment(int y) {
        this.y = y;
    }

    /**
     * Leaves y at 0 until the caller sets it.
     */
    public Segment() {}
}
