/**
 * Road segment used to create the scrolling/animated stripes.
 */
public final class Segment {

    //Values
    public int x;

    //Constructor
    public Segment(int X) {
        x = X;
    }

    public Segment() {}
}
