/**
 * Generic hazard object (oil, walls, barriers, moving hazards).
 *
 * <p>Objects are simple AABBs and behave differently depending on {@link #type}.</p>
 */
public final class Obstacle extends Sprite {

    public boolean active = false;
    public RoadRacerCanvas core;
    public int type = 0; //{1 = oil, 2 = wall, 3 = barrier, 4 = moving}
    public int moving = 0;
    public int left = 40;
    public int right = 200;

    //Basic Constructor
    public Obstacle(RoadRacerCanvas game) {
        core = game;
    }

    //Obstacle Methods
    /**
     * Spawns the obstacle at the given position and size.
     */
    public final void spawn(int x, int y, int w, int h, int which) {

        this.width = w;
        this.height = h;
        this.x = x;
        this.y = y;
        type = which;
        active = true;
    }

    public final void update() {
        //Updates the obstacle if it is scrolling or moving left and right
        if ((type == 1) || (type == 2) || (type == 3)) { //{1 = oil, 2 = wall, 3 = barrier, 4 = moving}
            y += core.playerCar.speed;
        } else if (type == 4) {
            y += core.playerCar.speed;
            //Moving left and right
            if (moving == 1) { //right
                x += 4;
                if ((x + width) > right) {
                    moving = 2;
                }
            } else {
                x -= 4;
                if (x < left) {
                    moving = 1;
                }
            }
        }
        //Finally once it is offscreen it is deactivated
        if (y > core.canvasHeight) {
            deactivate();
        }
    }

    public final void deactivate() {
        active = false;
    }
}
