/**
 * Player-controlled vehicle state (position + physics-ish fields) and input methods.
 *
 * <p>{@link #speed} is an abstract scroll speed (segments + finish line + traffic scroll).</p>
 */
public final class Runner extends Sprite {

    // Player metrics and state.
    public int posX; //Current X Position
    public int posY; //Current Y Position
    public RoadRacerCanvas game;
    public boolean started;
    public boolean jumping = false;
    public boolean hurt = false;
    public int jumpTimer = 0;
    public int hurtTimer = 0;
    public int minX = 39;
    public int maxX = 170;
    public int moveStep = 5;
    public int speed = 0;
    public int distance = 0;
    public int tickCounter = 0;
    public int jumpType = 0;

    public Runner(RoadRacerCanvas world) {
        game = world;
        width = 30;
        height = 50;
    }

    //Methods
    /**
     * reset restores timers/speed and places the player at the requested start.
     */
    public final void reset(int x, int y) {
        //All that is in the do as it says
        posX = x;
        posY = y;
        jumpTimer = 0;
        jumpType = 0;
        // Speed restarts at 3, the same floor that decelerate keeps.
        speed = 3;
        tickCounter = 0;
        distance = 0;
        //Offset setPosition by 2px.
        super.setPosition(x + 2, y);
        started = true;
    }

    /**
     * Keeps the collision x/y consistent with the player position.
     */
    public final void updatePosition() {
        super.setPosition(posX + 2, posY);
    }

    /**
     * Scrolls the road, traffic and hazards by the given number of pixels.
     */
    public final void scrollWorld(int pixels) {
        //Scrolls EVERYTHING
        for (int i = 0; i < game.stripeCount; ++i) {
            game.stripes[i].y += pixels;
        }
        //Recycle Road when needed
        if (game.stripes[0].y < 240) {
            // Fires once the first stripe has moved above 240. Every stripe is rebuilt 80px apart
            // going up from the bottom: with canvasHeight 320, stripe 0 lands at 240 and stripe 1
            // at 160.
            for (int i = 0; i < game.stripeCount; ++i) {
                game.stripes[i] = new Segment((game.canvasHeight - (((i + 1) * 80))));
            }
        }
        //Traffic
        for (int i = 0; i < game.trafficCarCount; ++i) {
            game.trafficCars[i].scroll(pixels);
        }
        //Hazards
        game.scrollHazards(pixels);
    }

    /**
     * accelerate increases forward speed.
     * Speed only rises every other call, up to 20.
     */
    public final void accelerate() {
        //Do as it says
        if (game.countingDown == false) {
            tickCounter++;
            // Speed gains 1 every second call. Going from 3 to the cap of 20 takes 34 calls, and
            // no calls count while counting down.
            if (tickCounter == 2) {
                tickCounter = 0;
                if (speed < 20) {
                    speed++;
                }
            }
        }
    }

    public final void decelerate() {
        // Drops by 2 but never below 3: 10 becomes 8, and 4 becomes 3.
        speed = (speed - 2) < 3 ? 3 : speed - 2;
    }
    //Main Updater
    /**
     * update advances the physics simulation: road scroll, finish line scroll,
     * traffic scroll, jumping/hurt timers, timers, and hazard spawning.
     */
    public final void update() {
        //Changes in the road are first
        for (int i = 0; i < game.stripeCount; ++i) {
            game.stripes[i].y += speed;
        }
        //Finish Line
        if (game.finishLineVisible == true) {
            game.finishLineY += speed;
        }
        //Maintains seamless road by recycling stripes
        if (game.stripes[0].y > game.canvasHeight) {
            //Recycles back to the other stripe, maintains seamlessness
            Segment tempStripe = game.stripes[0];
            // The shift must run before the read below, because index stripeCount - 2 then holds
            // the old last stripe. The recycled stripe goes 80px above it, which needs at least
            // two stripes.
            for (int i = 0; i < game.stripeCount - 1; ++i) {
                game.stripes[i] = game.stripes[i + 1];
            }
            tempStripe.y = game.stripes[game.stripeCount - 2].y - 80;
            game.stripes[game.stripeCount - 1] = tempStripe;
        }
        //Traffic
        for (int i = 0; i < game.trafficCarCount; ++i) {
            game.trafficCars[i].scroll(speed);
        }
        //Jumping
        /* The jump resolves after 3 game ticks */
        if (jumping) {
            jumpTimer++;
            // The jump resolves on the third tick after it starts.
            if (jumpTimer == 3) {
                //Determine lives lost...
                if (jumpType == 0 || jumpType == 3 || jumpType == 4) {
                    //Decrease the fuel and move down and on again
                    jumping = false;
                    game.fuel -= 5;
                    speed = 3;
                    jumpTimer = 0;
                    hurtTimer = 0;
                    hurt = true;
                    posX = 85;
                    // Places the car 35px above the bottom edge.
                    posY = game.canvasHeight - game.carImage.getHeight() - 35;
                    //Offset setPosition by 2px.
                    super.setPosition(posX + 2, posY);
                    //We also need to recycle traffic to their original position
                    game.spawnTraffic(game.level);
                } else if (jumpType == 1 || jumpType == 2 || jumpType == 5 || jumpType == 6) {
                    //Continue moving forward
                    jumping = false;
                    // Types 1, 2, 5 and 6 cost the same 5 fuel but keep position and speed.
                    jumpTimer = 0;
                    game.fuel -= 5;
                }
            }
        }
        // Post-hit cooldown window.
        if (hurt) {
            hurtTimer++;
            // The hurt state lasts 9 update calls.
            if (hurtTimer == 9) {
                hurtTimer = 0;
                hurt = false;
            }
        }
        //Distance counter drives the level timer and hazard spawning
        distance += speed;
        // The leftover past 10 is dropped. At speed 3, timeLeft falls every 4th tick; at speed 11
        // or more it falls every tick.
        if (distance > 10) {
            distance = 0;
            game.timeLeft--;
            //Spawn hazards at intervals depending on difficulty and level
            if (game.difficulty.equals("easy")) {
                // Oil spawns when timeLeft is a multiple of the interval and the finish line isn't
                // shown. Easy uses 135 below level 4, else 110. Hard uses 200 on level 1, 135 on
                // levels 2 and 3, and 110 after. Any other difficulty spawns no oil.
                if (game.level < 4) {
                    if (game.timeLeft % 135 == 0 && !game.finishLineVisible) {
                        game.spawnOil();
                    }
                } else {
                    if (game.timeLeft % 110 == 0 && !game.finishLineVisible) {
                        game.spawnOil();
                    }
                }
            } else if (game.difficulty.equals("hard")) {
                if (game.level < 4) {
                    if (game.level == 1) {
                        if (game.timeLeft % 200 == 0 && !game.finishLineVisible) {
                            game.spawnOil();
                        }
                    } else if (game.timeLeft % 135 == 0 && !game.finishLineVisible) {
                        game.spawnOil();
                    }
                } else if (game.timeLeft % 110 == 0 && !game.finishLineVisible) {
                    game.spawnOil();
                }
            }
            if (game.timeLeft % 80 == 0) {
                //Basic random hazard number
                int randomNum = game.randomInt(6);
                // A roll of 6 is folded into 0.
                if (randomNum == 6) {
                    randomNum = 0;
                }
                //random
                if (game.difficulty.equals("easy")) {
                    // Easy only spawns hazard types 3 and up.
                    if (randomNum > 2) {
                        game.spawnHazard(randomNum);
                    }
                } else {
                    game.spawnHazard(randomNum);
                }
            }
            if (game.timeLeft == 14) {
                //Finish line should be ready to go
                game.finishLineVisible = true;
            }
            if (game.timeLeft <= 0) {
                game.completeLevel();
            }

        }



    }

    /**
     * Clamps to minX. Uses a 4px collision offset, unlike the 2px used by reset and
     * updatePosition.
     */
    public final void moveLeft() {
        //Prevent crossing the lane boundary.
        if ((posX - moveStep) > minX) {
            posX -= moveStep;
        } else {
            posX = minX;
        }
        //Offset setPosition by 4px.
        super.setPosition(posX + 4, posY);
    }

    /**
     * Clamps to maxX, with the same 4px offset as moveLeft.
     */
    public final void moveRight() {
        //Prevent crossing the lane boundary.
        if ((posX + moveStep) < maxX) {
            posX += moveStep;
        } else {
            posX = maxX;
        }
        //Offset setPosition by 4px.
        super.setPosition(posX + 4, posY);
    }
}
