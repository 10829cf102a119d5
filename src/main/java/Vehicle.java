/**
 * Traffic vehicle simulation used during gameplay.
 *
 * <p>Each car has a {@link #mode} describing its behavior (forward, right swerve, left swerve).</p>
 */
public final class Vehicle extends Sprite {
    //Vehicle Data

    public int posX; //Current X Position
    public int posY; //Current Y Position
    public boolean active = false; //If it is in use
    public RoadRacerCanvas world; //Core Game Code
    public int mode = 0; //The state of the vehicle {1 = forward, 2 = right swerve, 3 = left swerve}
    public int speed = 3; //How fast it is moving
    public int minX = 39;
    public int maxX = 170;
    public int waitTime = 0;
    public boolean swerving = false;

    //Basic Constructor
    public Vehicle(RoadRacerCanvas core) {
        world = core;
        width = 28;
        height = 55;
        this.width = width;
        this.height = height;
    }

    //Vehicle Methods
    /**
     * start initializes behavior and randomized parameters for the given mode.
     */
    public final void start(int x, int y, int m) {
        /** The randomness that will form tactics for the opponents */

        //Set the Location, type,  and activate
        posX = x;
        posY = y;
        // Speed is reset because a blocked car is left at 0.
        speed = 3;
        // Only modes 2 and 3 redraw waitTime and swerving. Mode 1 keeps whatever the slot's last
        // use left.
        mode = m;
        //Create The Random Tactic
        if (m == 2) {
            /* Random wait time and swerving chance */
            //Wait Time (Random)
            waitTime = world.randomInt(4);
            //Swerving (Random)
            if (world.randomInt(10) < 7) {
                swerving = true;
            } else {
                swerving = false;
            }
        } else if (m == 3) {
            /* Random wait time and swerving chance */
            //Wait Time (Random)
            waitTime = world.randomInt(4);
            //Swerving (Random)
            if (world.randomInt(10) < 7) {
                swerving = true;
            } else {
                swerving = false;
            }
        }
        //Offset setPosition by 2px.
        super.setPosition(x + 2, y);
        active = true;
    }

    /**
     * Scrolls the vehicle by the given number of pixels.
     */
    public final void scroll(int pixels) {
        // Moves the car with the road. This runs on top of update, so a car's screen speed is its
        // own speed plus the scroll.
        posY += pixels;
        //Offset setPosition by 2px.
        super.setPosition(posX + 2, posY);
    }

    /**
     * Aligns the collision AABB (x/y used by {@link Sprite#overlaps(Sprite)})
     * with the vehicle position.
     */
    public final void updatePosition() {
        super.setPosition(posX + 2, posY);
    }

    /**
     * Modes other than 1 to 3, including the default 0, do nothing.
     */
    public final void update() {
        //Moves according to tactics (1 = forward, 2 = right swerve, 3 = left swerve) Mode 1 just always moves forward.
        //Forward
        if (mode == 1) {
            posY += speed;
            //Fix Overlapping Cars
            for (int i = 0; i < world.trafficCarCount; ++i) {
                // A car that overlaps and lands on another is set 5px behind it to undo the
                // stacking.
                if (this != world.trafficCars[i] && this.overlaps(world.trafficCars[i]) && this.landsOn(world.trafficCars[i])) {
                    posY = world.trafficCars[i].posY - this.height - 5;
                }
            }
            //Offset setPosition by 2px.
            super.setPosition(posX + 2, posY);
            // Deactivated once its top passes the bottom of the canvas.
            if (posY > world.canvasHeight) {
                stop();
            }
        } else if (mode == 2) {
            //Right swerve.
            if (posY <= ((world.canvasHeight / 5) + (waitTime * 15))) {
                posY += speed;
            } else if (swerving) {
                // While swerving it drops at twice its speed and shifts 5px right each tick.
                posY += 2 * speed;
                if (posX + 5 < maxX) {
                    posX += 5;
                    //Offset setPosition by 2px.
                    super.setPosition(posX + 2, posY);
                    // Only slots 1 and 2 are checked, and slot 2 only when slot 1 doesn't overlap.
                    if (this.overlaps(world.trafficCars[1])) {
                        if (this.hitsRight(world.trafficCars[1])) {
                            //Hit it on the right side
                            posX -= 5;
                            posY = world.trafficCars[1].posY - this.height - 5;
                            //Offset setPosition by 2px.
                            super.setPosition(posX + 2, posY);
                            swerving = false;
                        } else if (this.landsOn(world.trafficCars[1])) {
                            //Landed on it
                            posY = world.trafficCars[1].posY - this.height - 5;
                            //Offset setPosition by 2px.
                            super.setPosition(posX + 2, posY);
                            swerving = false;
                        } else {
                            // Speed 0 halts the car's own movement, but scroll still carries it
                            // with the road.
                            posY = world.trafficCars[1].posY - this.height - 5;
                            //Offset setPosition by 2px.
                            super.setPosition(posX + 2, posY);
                            this.speed = 0;//the rear car stops
                        }
                    } else if (this.overlaps(world.trafficCars[2])) {
                        if (this.hitsRight(world.trafficCars[2])) {
                            //Hit it on the right side
                            posX -= 5;
                            posY = world.trafficCars[2].posY - this.height - 5;
                            //Offset setPosition by 2px.
                            super.setPosition(posX + 2, posY);
                            swerving = false;
                        } else if (this.landsOn(world.trafficCars[2])) {
                            //Landed on it
                            posY = world.trafficCars[2].posY - this.height - 5;
                            //Offset setPosition by 2px.
                            super.setPosition(posX + 2, posY);
                            swerving = false;
                        } else {
                            posY = world.trafficCars[2].posY - this.height - 5;
                            //Offset setPosition by 2px.
                            super.setPosition(posX + 2, posY);
                            this.speed = 0;//the rear car stops
                        }
                    }



                } else {
                    // The next step would reach maxX, so the car is clamped there.
                    posX = maxX;
                }




            } else { //not swerving. 
                posY += speed;
            }
            //Offset setPosition by 2px.
            super.setPosition(posX + 2, posY);
            if (posY > world.canvasHeight) {
                stop();
            }
        } else if (mode == 3) {
            //Left swerve.
            if (posY <= ((world.canvasHeight / 5) + (waitTime * 15))) {
                posY += speed;
            } else if (swerving) {
                posY += 2 * speed;
                if (posX - 5 > minX) {
                    posX -= 5;
                    //Offset setPosition by 2px.
                    super.setPosition(posX + 2, posY);


                    // Left-swerve collisions are checked only on level 3 (slots 1 and 2) and level
                    // 4 (slots 1 and 0). Other levels swerve without checks.
                    if (world.level == 3) {


                        if (this.overlaps(world.trafficCars[1])) {
                            if (this.hitsLeft(world.trafficCars[1])) {
                                //Hit it on the left side
                                posX += 5;
                                posY = world.trafficCars[1].posY - this.height - 5;
                                //Offset setPosition by 2px.
                                super.setPosition(posX + 2, posY);
                                swerving = false;
                            } else if (this.landsOn(world.trafficCars[1])) {
                                //Landed on it
                                posY = world.trafficCars[1].posY - this.height - 5;
                                //Offset setPosition by 2px.
                                super.setPosition(posX + 2, posY);
                                swerving = false;
                            } else {
                                posY = world.trafficCars[1].posY - this.height - 5;
                                //Offset setPosition by 2px.
                                super.setPosition(posX + 2, posY);
                                this.speed = 0;//the rear car stops
                            }
                        } else if (this.overlaps(world.trafficCars[2])) {
                            if (this.hitsLeft(world.trafficCars[2])) {
                                //Hit it on the left side
                                posX += 5;
                                posY = world.trafficCars[2].posY - this.height - 5;
                                //Offset setPosition by 2px.
                                super.setPosition(posX + 2, posY);
                                swerving = false;
                            } else if (this.landsOn(world.trafficCars[2])) {
                                //Landed on it
                                posY = world.trafficCars[2].posY - this.height - 5;
                                //Offset setPosition by 2px.
                                super.setPosition(posX + 2, posY);
                                swerving = false;
                            } else {
                                posY = world.trafficCars[2].posY - this.height - 5;
                                //Offset setPosition by 2px.
                                super.setPosition(posX + 2, posY);
                                this.speed = 0;//the rear car stops
                            }
                        }

                    } else if (world.level == 4) {
                        // On level 4 a landing undoes this tick's downward step instead of
                        // snapping behind the car. An overlap with neither a side hit nor a
                        // landing is left as it is.
                        if (this.overlaps(world.trafficCars[1])) {
                            if (this.hitsLeft(world.trafficCars[1])) {
                                //Hit it on the left side
                                posX += 5;
                                //Offset setPosition by 2px.
                                super.setPosition(posX + 2, posY);
                                swerving = false;
                            } else if (this.landsOn(world.trafficCars[1])) {
                                //Landed on it
                                posY -= 2 * speed;
                                //Offset setPosition by 2px.
                                super.setPosition(posX + 2, posY);
                                swerving = false;
                            }
                        } else if (this.overlaps(world.trafficCars[0])) {
                            if (this.hitsLeft(world.trafficCars[0])) {
                                //Hit it on the left side
                                posX += 5;
                                //Offset setPosition by 2px.
                                super.setPosition(posX + 2, posY);
                                swerving = false;
                            } else if (this.landsOn(world.trafficCars[0])) {
                                //Landed on it
                                posY -= 2 * speed;
                                //Offset setPosition by 2px.
                                super.setPosition(posX + 2, posY);
                                swerving = false;
                            }
                        }
                    }
                } else {
                    // The next step would reach minX, so the car is clamped there.
                    posX = minX;
                }
            } else { //not swerving. 
                posY += speed;
            }
            //Offset setPosition by 2px.
            super.setPosition(posX + 2, posY);
            if (posY > world.canvasHeight) {
                stop();
            }
        }
    }

    /**
     * Only clears active; the position stays as it was.
     */
    private void stop() {
        active = false;
    }
}
