public class Sprite {
    // Basic collision model: AABB rectangle + per-edge contact helpers.
    public int width = 50;
    public int height = 50;
    public int x;
    public int y;

    public final boolean overlaps(Sprite other) {
        // Edges are inclusive, so boxes that only touch count: x 0 with width 30 overlaps x 30.
        if (other.x <= this.x + this.width && this.x <= other.x + other.width && other.y <= this.y + this.height && this.y <= other.y + other.height) {
            return true;
        }
        return false;
    }
    
    /**
     * Returns true when this sprite's right edge is clipped by another sprite
     */
    public final boolean hitsRight(Sprite other) {
        // Right-side impact classifier used by swerve/stop decisions.
        // Only treat it as a "hit" when the other vehicle is primarily on our right.
        if ((this.x + this.width) < other.x 
                || (other.x + (other.width / 3)) < (this.x + this.width)) {
            // A hit needs our right edge between the other's left edge and a third of its width
            // in. A width of 28 gives a 9px band.
            return false;
        }
        // The other sprite's top is read 3px lower and its bottom 3px higher, so grazes at the
        // very ends don't count.
        if ((3 + other.y) >= this.y && (3 + other.y) <= this.y + this.height) {
            return true;
        } else if ((3 + other.y) <= this.y && (other.y + other.height - 3) >= this.y) {
            return true;
        } else if ((3 + other.y) >= this.y && (other.y + other.height - 3) <= this.y + this.height) {
            return true;
        }
        return false;
    }

    /**
     * Returns true when this sprite's left edge is clipped by another sprite
     */
    public final boolean hitsLeft(Sprite other) {
        // Left-side impact classifier used by swerve/stop decisions.
        // Only treat it as a "hit" when the other vehicle is primarily on our left.
        if (this.x > (other.x + other.width) || (other.x + other.width - (other.width / 3)) > this.x) {
            // Mirror of hitsRight: our left edge must lie within the last third of the other's
            // width.
            return false;
        }
        if ((3 + other.y) >= this.y && (3 + other.y) <= this.y + this.height) {
            return true;
        } else if ((3 + other.y) <= this.y && (other.y + other.height - 3) >= this.y) {
            return true;
        } else if ((3 + other.y) >= this.y && (other.y + other.height - 3) <= this.y + this.height) {
            return true;
        }
        return false;
    }

    /**
     * Returns true when this sprite's bottom is close enough to rest on another
     * sprite.
     */
    public final boolean landsOn(Sprite other) {
        // "Lands on" is tolerant: allows a little vertical overlap.
        if ((this.y + this.height) < other.y || (this.y + this.height) > other.y + (other.height / 3) + 1) {
            // Our bottom must fall between the other's top and a third of its height plus 1 below
            // it. A height of 55 gives a 19px band.
            return false;
        }
        if (other.x >= this.x && other.x <= this.x + this.width) {
            return true;
        } else if (other.x <= this.x && (other.x + other.width) >= this.x) {
            return true;
        } else if (other.x >= this.x && (other.x + other.width) <= this.x + this.width) {
            return true;
        }
        return false;
    }

    public final boolean bumpsBelow(Sprite sprite) {
        // Detects when our top is within 4px of the other sprite's bottom.
        if (this.y > (sprite.y + sprite.height) || this.y < (sprite.y + sprite.height - 4)) {
            return false;
        }
        if (sprite.x >= this.x && sprite.x <= this.x + this.width) {
            return true;
        } else if (sprite.x <= this.x && (sprite.x + sprite.width) >= this.x) {
            return true;
        } else if (sprite.x >= this.x && (sprite.x + sprite.width) <= this.x + this.width) {
            return true;
        }
        return false;
    }

    public final void setPosition(int x, int y) {
        // Keep x/y on the sprite as the authoritative collision position.
        this.x = x;
        this.y = y;
    }
}
