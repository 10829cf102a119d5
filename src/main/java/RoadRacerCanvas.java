/*
 * Runs a vertically scrolling lane-racing game on a full-screen canvas. The constructor loads the
 * images and starts a thread whose run loop, while active is true, does either one step of the
 * start countdown or one play step, then repaints. A play step feeds held keys into playerCar,
 * burns fuel and calls updateObjects for spawning and collisions. paint and keyPressed both branch
 * on paintState, so that one field picks the screen drawn and the handler that gets keys: logo,
 * splash, menu, info, high scores, name entry or game. A level runs resetLevel or startNextLevel,
 * then createObjects, the countdown and play, and ends in completeLevel or the out-of-fuel retry;
 * the game objects get this canvas and share its public fields.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * RoadRacerCanvas is the main game canvas.
 * it handles game rendering and input.
 * it also runs the game loop and all the object logic.
 */
public final class RoadRacerCanvas extends FullCanvas implements Runnable {
	/**
	 * Owning app object; this canvas calls it for music, screen changes, score tables and the
	 * image load counter, and reads app.currentScreen to choose behavior in hideNotify, showNotify
	 * and drawInfo.
	 */
	public roadracer app;
	public int score = 0;
	/**
	 * These logical sizes, not the real display size, bound the random spawn offsets and place the
	 * dialog boxes; for example randomInt(canvasHeight / 2) puts oil 0 to 159 pixels above the top
	 * edge.
	 */
	public int canvasWidth = 240; //logical width and height of the game canvas.
	public int canvasHeight = 320; //used to center the screens on the display.

	public Thread gameThread; //for game loop.
	public Random random = new Random();

	public boolean gameOver = false;     //tells if the game is over or not.
	public boolean running = true;      //use to quit the game.
	/**
	 * The run loop only steps the game while this is true; when false it sleeps 600 ms per pass,
	 * and drawGame shows the paused box unless the retry dialog is up.
	 */
	public boolean active = false;     // is the game running or paused?
	public Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);

	//All images used in the game.
	public Image[] roadImages;     //different road background images for different levels.
	/**
	 * Picked from roadImages by level - 1 in resetLevel and startNextLevel, so level must be 1 to
	 * 4 when either runs.
	 */
	public Image roadImage;       //current road background image.

	public Image carImage;     //image of the player's car.

	public Image speedPanel;    //speedometer.
	public Image speedGauge;

	public Image fuelPanel;     //fuel gauge background.

	public Image trackImage;  //level progress track
	public Image trackCarImage;    //car icon used on the progress track

	public Image iceCrashImage;    //crash image on ice
	public Image sideCrashImage;    //image used when the car gets hit from the side.
	public Image crashImage;  //general crash image.

	public Image finishLineImage;

	public Image nosImage;   //digit strip used to draw the banner score
	public Image oilImage;
	public Image sandImage;          //for level 1 - sand spreader barrels.
	public Image sandHoleImage;      //for level 1 - sand pit

	public Image scoreBoardImage;   //panel shown on level complete around the level score.
	public Image animalImage;    //for level 1 - animal

	/**
	 * Indexed by mode - 1 of each traffic car; loadImages fills slots 0 to 2, matching the modes 1
	 * to 3 that spawnTraffic passes.
	 */
	public Image[] botImages = new Image[4];  //images of traffic cars.

	public Image signalImage; //empty traffic signal shown during the countdown
	public Image[] signImages; //traffic lights

	public Image forestImage;  //for level 2 hazards
	public Image forestImageAlt;

	public Image rockyImage; //for level 3 hazards
	public Image rockyImageAlt;

	public Image iceImage; //for level 4 hazards
	public Image iceImageAlt;

	public Image downArrowImage;  //arrow image used on the progress track

	public Image arrowImage;

	//state of countdown in the beginning of level.
	public boolean countingDown = false;
	//state of level complete.
	public boolean levelComplete = false;
	//state of out of fuel.
	public boolean outOfFuel = false;
	//state of post level retry dialog
	public boolean askRetry = false;

	//true when the easy levels are done and the hard levels are played after them.
	public boolean switchedToHard = false;

	//current countdown number.
	public int countdown = 0;

	/**
	 * createObjects places the tiles 80 pixels apart starting one tile above the bottom edge, and
	 * drawGame draws roadImage at each tile's y.
	 */
	public int stripeCount = 6;   //number of road background tiles
	public Segment[] stripes;

	public boolean upHeld;  //button states
	public boolean leftHeld;
	public boolean rightHeld;
	public boolean downHeld;

	public int level = 1;  //current level. start from 1

	public Runner playerCar; //players car

	public int trafficCarCount = 3;
	public Vehicle[] trafficCars;
	/**
	 * Left x of each lane; hazards add small offsets to these, and the two-lane hazards start at
	 * lane 0 or lane 2 so they take the left or right pair of lanes.
	 */
	public int[] laneX = {46, 85, 127, 166}; //x positions of the 4 lanes on the road.

	/**
	 * The run loop takes 5 every 50 passes; at about 150 ms per pass a full tank lasts 20 drops,
	 * roughly 150 seconds plus update time, while each oil patch adds 15 up to the cap of 100.
	 */
	public int fuel = 100;    //fuel left
	/**
	 * drawGame puts the track icon at 14 + timeLeft / 6 before its 40-pixel shift, so 900 maps to
	 * y 164 and 0 to y 14; updateObjects stops respawning traffic once it is 25 or less.
	 */
	public int timeLeft = 900; //level progress, shown by the car icon on the track.

	public boolean finishLineVisible = false;    //tells if the finish line should be visible
	/**
	 * Starts 9 pixels above the top edge; while the level is complete drawGame ignores it and
	 * draws the line near the bottom instead.
	 */
	public int finishLineY = -9;
	// ticks until the next fuel drop
	public int fuelTick = 50;

	// --------------------------------obstacles and hazards---------------------------
	public Obstacle oilHazard;   //oil patch - gives fuel.

	public Obstacle sandSpreader;  //barrels
	public Obstacle sandHole;  //sand patches.
	public Obstacle animalHazard;  //animals - level 1 hard

	/**
	 * Ranges 1 to 3: the retry dialog is offered while it is below 3, and completeLevel pays 125 -
	 * attempts * 25 points per fuel unit, that is 100, 75 or 50.
	 */
	public int attempts = 1; //attempt number on the current level
	public String difficulty = "easy"; //easy or hard.

	public Obstacle forestLeft;  //level 2 hazards
	public Obstacle forestRight;
	public Obstacle rockyLeft;  //level 3 hazards
	public Obstacle rockyRight;
	public Obstacle iceLeft; //level 4 hazards
	public Obstacle iceRight;

	public int bonusScore = 0; //score collected during the current level

	/**
	 * completeLevel slides it from -32 to 2 and back in steps of 2; game over leaves it at 1 so
	 * the final score stays on screen.
	 */
	public int bannerY = 0;  //y position of score banner shown on level complete.
	public boolean showBanner = false;

	/**
	 * During completeLevel it falls from 14 to 2 in six steps of 2, moving the track icon to the
	 * finish end.
	 */
	public int transitionY = 14; //y of the car icon on the progress track while the level completes.

	/**
	 * paint and keyPressed both dispatch on this value using the state constants below; stateGame,
	 * value 0, and any value not matched go to the game screen and game keys.
	 */
	public int paintState = 5; //stateLogo, the logo will be displayed first..

	public int stateGame = 0;
	public int stateMenu = 1;
	public int stateHighScore = 2;
	public int stateTextInput = 3;
	public int stateSplash = 4;
	public int stateLogo = 5;
	public int stateInfo = 6;

	/**
	 * Assigned the arrays held by app.scores rather than new arrays, so the in-place sort in
	 * drawHighScores reorders the app's own table as well.
	 */
	private String[] highScoreNames; //names in the high score table
	private int[] highScores; //values in the high score table
	/**
	 * Set by checkScoreEntry when the player's name and score pair is found in the chosen table.
	 */
	public boolean qualifies = false; //true when the last score is in the shown table
	/**
	 * Index into a strip image of stacked items; drawMenu shows one 14-pixel row of menuImage or
	 * one 12-pixel row of levelImage by shifting the image up by the row height times this value.
	 */
	public int menuSelection = 0;
	public int helpPage = 0;

	public Image splashImage, menuImage, menuBgImage;
	public Image levelImage;
	public Image copyrightImage;
	public Image blurImage;
	public Timer timer;
	public boolean blurShown;
	public boolean extendedMenu = false;
	public boolean mainMenuShown = true;
	public boolean exitConfirmShown;
	public boolean soundOn;

	//key board based data...........
	public Thread keyboardThread;
	public Graphics keyboardGraphics;
	public Image keyboardBuffer;
	public Image keyboardImage;
	public String enteredName;
	public boolean firstInput;
	public boolean shiftOn;
	public int maxNameLength = 6;
	/**
	 * Key grid geometry in keyboard buffer pixels: keys are 12 by 12 with 1-pixel column gaps and
	 * 5-pixel row gaps, offset by keyboardX and keyboardY; updateCursor turns a row and column
	 * into a rectangle with these.
	 */
	public int keyGapX = 1, keyGapY = 5;
	public int cursorX, cursorY, cursorWidth, cursorHeight;
	public int keyWidth = 12, keyHeight = 12;
	public int keyboardX = 8, keyboardY = 5;
	public int blinkTick;
	public int savedCursorCol, cursorCol, cursorRow;
	public int bufferWidth, bufferHeight;
	/**
	 * The four special keys on the last row have their own rectangles, which updateCursor uses for
	 * columns 6 to 9 of row 3.
	 */
	public int shiftKeyX = 86, shiftKeyY = 56, shiftKeyWidth = 12, shiftKeyHeight = 12;
	public int backspaceKeyX = 99, backspaceKeyY = 56, backspaceKeyWidth = 12, backspaceKeyHeight = 12;
	public int clearKeyX = 114, clearKeyY = 56, clearKeyWidth = 20, clearKeyHeight = 12;
	public int submitKeyX = 118, submitKeyY = 73, submitKeyWidth = 20, submitKeyHeight = 20;
	public int finalScore = 0;
	/**
	 * Four rows of ten; pressKey appends from rows 0 to 2 and from columns 0 to 5 of row 3, while
	 * columns 6 to 9 of row 3 act as shift, backspace, clear and submit, so their characters are
	 * never typed.
	 */
	public String[][] keyboardChars = new String[][]{new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"},
			new String[]{"a", "b", "c", "d", "e", "f", "g", "h", "i", "j"},
			new String[]{"k", "l", "m", "n", "o", "p", "q", "r", "s", "t"},
			new String[]{"u", "v", "w", "x", "y", "z", "~", "@", "#", "$"}};

	/**
	 * drawLogo shows app.javaLogo while this is "javalogo" and switches it to "logo" once more
	 * than 50 ticks have passed.
	 */
	public String splashState; //decides which logo needs to be shown.
	/**
	 * Counts drawLogo calls; past 100 the logo state hands over to the splash screen.
	 */
	public int splashTicks;
	static Hashtable vservConfigHashTable;

	/**
	 * app must be stored before loadImages because loading bumps app.imagesLoaded; the game thread
	 * starts last, and its loop idles because active stays false until a level is set up.
	 */
	public RoadRacerCanvas(roadracer appInstance) {    //constructor
		super();
		timer = new Timer();
		app = appInstance; //store the app's object reference for further use.
		loadImages();

		gameThread = new Thread(this);
		gameThread.start();
	}

	/**
	 * Starts a new game from level 1: clears score, bonus and attempts, which startNextLevel
	 * keeps, rebuilds the objects and enters the countdown. active goes false first so the game
	 * thread skips its step while createObjects replaces the arrays, and level must be reset
	 * before createObjects because that method reads it. difficulty is left as it is, so it must
	 * be chosen before this call.
	 */
	public final void resetLevel() {
		active = false;
		score = 0;
		bonusScore = 0;
		attempts = 1;
		level = 1;
		createObjects();

		// level is 1 here, so the first road image is used.
		roadImage = roadImages[level - 1];

		countingDown = true;
		levelComplete = false;
		outOfFuel = false;
		askRetry = false;
		gameOver = false;
		switchedToHard = false;
		showBanner = false;
		bannerY = 0;

		downHeld = false; //reset controls..
		rightHeld = false;
		leftHeld = false;
		upHeld = false;

		countdown = 0;
		timeLeft = 900;

		finishLineVisible = false;
		finishLineY = -9;

		fuel = 100; //refill the tank

		transitionY = 14;
		countingDown = true;

		// Switching to stateGame makes paint draw the road and countdown light, and keyPressed
		// route keys to handleGameKey.
		paintState = stateGame; //set the state to start the countdown.
		repaint();

		active = true;
	}

	/**
	 * Stops the game when the app is in background.
	 */
	public final void hideNotify() {
		// Pausing here makes the run loop idle; showNotify does not set it back, so play resumes
		// only through a key in handleGameKey.
		active = false;
		if (app.currentScreen == "ingame" || app.currentScreen == "menu") {
			app.stopMusic();
		}
		repaint();
	}

	/**
	 * Resumes the music of the current screen when the app is shown again.
	 */
	public final void showNotify() {
		// Restarts the track for the current screen, track 1 on the menu and track 4 in game, as
		// elsewhere in this class; the logo screen instead gets its paint state back.
		System.out.println("In side shownotify " + paintState);
		if (app.currentScreen == "javalogo") {
			System.out.println("here setting the paint type logo");
			paintState = stateLogo;
		}
		if (app.currentScreen == "menu") {
			app.playTrack(1);
		}
		if (app.currentScreen == "ingame") {
			app.playTrack(4);
		}
	}

	/**
	 * Called when the level starts.. decides the objects that are active for the level.
	 */
	private void createObjects() {
		// Rebuilds the per-level objects for the current level and difficulty, so both must be set
		// before calling. Only the obstacles a branch needs are created; the update, draw, scroll
		// and collision methods test the same level and difficulty before using an obstacle, and
		// any new use must do the same.
		int i;

		stripes = null;

		oilHazard = null;
		sandSpreader = null;
		sandHole = null;

		stripes = new Segment[stripeCount];
		for (i = 0; i < stripeCount; ++i) {
			// Tile i starts at display height - (i + 1) * 80, e.g. 240, 160, 80, 0, -80 and -160
			// on a 320-pixel screen.
			stripes[i] = new Segment(this.getHeight() - (i + 1) * 80);  //initial position of the road tiles
		}
		playerCar = new Runner(this);
		// Player starts in lane 1 (x 85) with the bottom of its image 35 pixels above the bottom
		// of the logical canvas.
		playerCar.reset(85, canvasHeight - carImage.getHeight() - 35);

		trafficCars = new Vehicle[trafficCarCount];
		for (int x = 0; x < trafficCarCount; ++x) {
			trafficCars[x] = new Vehicle(this);
		}
		// Traffic is placed at once, so all three cars wait above the screen while the countdown
		// runs.
		spawnTraffic(level);

		oilHazard = new Obstacle(this);

		if (level == 1) {
			if (difficulty.equals("easy")) {
				sandSpreader = new Obstacle(this);
				sandHole = new Obstacle(this);
			} else {
				sandSpreader = new Obstacle(this);
				sandHole = new Obstacle(this);
				animalHazard = new Obstacle(this);
			}
		} else if (level == 2) {
			if (difficulty.equals("hard")) {
				forestLeft = new Obstacle(this);
				forestRight = new Obstacle(this);
			}
		} else if (level == 3) {
			if (difficulty.equals("hard")) {
				rockyLeft = new Obstacle(this);
				rockyRight = new Obstacle(this);
			}
		} else if (level == 4) {
			if (difficulty.equals("hard")) {
				iceLeft = new Obstacle(this);
				iceRight = new Obstacle(this);
			}
		}
	}

	/**
	 * Called when the level was completed. Handles the post level delays, transitions and the next level.
	 */
	public final void completeLevel() {
		// Blocks its caller for the whole end-of-level sequence: six 50 ms steps of the track
		// icon, 17 steps of 100 ms sliding the banner in, one second shown, 17 steps out and one
		// more second, about 5.7 seconds of sleep. serviceRepaints after each repaint makes that
		// frame appear before the next sleep.
		app.stopMusic();
		app.playTrack(3);
		score += bonusScore;
		// Bonus goes in first, then the fuel reward: 60 fuel on the first attempt adds 60 * 100 =
		// 6000, on the third 60 * 50 = 3000. bonusScore is then cleared so the banner's score +
		// bonusScore does not count it twice.
		score += fuel * (125 - attempts * 25);
		bonusScore = 0;
		levelComplete = true;

		transitionY = 14;
		while (transitionY > 2) {   //moves the car icon along the progress track.
			transitionY -= 2;
			paintState = stateGame;
			repaint();

			serviceRepaints();
			try {
				Thread.sleep(50L);
			} catch (Exception exx) {}
		}

		bannerY = -32;
		showBanner = true;
		while (bannerY < 2) {
			bannerY += 2;
			try {
				Thread.sleep(100L); //speed of the score board movement.
			} catch (Exception exx) {}

			paintState = stateGame;
			repaint();
			serviceRepaints();
		}

		try {
			Thread.sleep(1000L); //keep the scoreboard visible on the screen for one second.
		} catch (Exception exx) {}

		while (bannerY > -32) {
			bannerY -= 2; //move the scoreboard up out of the screen
			try {
				Thread.sleep(100L);
			} catch (Exception exx) {}

			paintState = stateGame;
			repaint();
			serviceRepaints();
		}
		showBanner = false;

		try {
			Thread.sleep(1000L);
		} catch (Exception exx) {}

		// On hard, levels 1 to 3 advance and finishing level 4 ends the game with the banner left
		// at y 1.
		if (difficulty.equals("hard")) {
			if (level < 4) {
				if (soundOn) {
					app.stopMusic();
					app.playTrack(4);
				}
				startNextLevel(true);
				return;
			}
			gameOver = true;
			showBanner = true;
			bannerY = 1;
			return;
		}
		if (difficulty.equals("easy")) {
			if (level < 4) {
				if (soundOn) {
					app.stopMusic();
					app.playTrack(4);
				}
				startNextLevel(true);
				return;
			}
			// On easy, finishing level 4 carries the same game on into hard: level becomes 0 so
			// startNextLevel's increment lands on 1, and switchedToHard keeps the run on the easy
			// table and numbers the hard levels 5 to 8 in the completion box.
			switchedToHard = true;
			difficulty = "hard";
			level = 0; //startNextLevel moves it to level 1
			if (soundOn) {
				app.stopMusic();
				app.playTrack(4);
			}
			startNextLevel(true);
		}
	}

	/**
	 * @return true if the score goes into the high score list of the current difficulty.
	 */
	private boolean isHighScore() {
		// The table is chosen by how the game started: 1 for easy games, including ones that
		// carried on into hard, and 2 only for games begun on hard. A score of 0 or less never
		// qualifies; drawGame runs this on each game-over paint and handleGameKey on the 5 key.
		boolean highScore = false;
		if (score > 0) {
			if (difficulty.equals("easy")) {
				highScore = app.scores.qualifies(score, 1);
			} else if (difficulty.equals("hard")) {
				if (switchedToHard) {
					highScore = app.scores.qualifies(score, 1);
				} else {
					highScore = app.scores.qualifies(score, 2);
				}
			}
		}
		return highScore;
	}

	/**
	 * Starts the next level, or restarts the current one for a retry.
	 * @param advance - true if going to the next level
	 */
	private void startNextLevel(boolean advance) {

		// Shared by level advance and retry. With advance false, level and attempts stay as they
		// are, so a retry replays the same level and the caller must raise attempts itself; score
		// and bonusScore are not touched here.
		active = false;  //as this is called from the game loop.

		levelComplete = false; //reset all the special states.
		outOfFuel = false;
		askRetry = false;

		downHeld = false;        //reset controls from last move.
		rightHeld = false;
		leftHeld = false;
		upHeld = false;

		fuelTick = 50;

		if (advance) {
			level += 1;
			attempts = 1; //reset attempts
		}

		// Must follow the level increment so obstacles and traffic match the new level.
		createObjects();  //recreate all the objects.

		countdown = 0;
		timeLeft = 900;

		finishLineVisible = false;
		finishLineY = -9;

		fuel = 100; //refill the tank
		transitionY = 14;
		roadImage = roadImages[level - 1]; //set the next road image
		countingDown = true;

		paintState = stateGame;
		repaint();

		// Play resumes only if this canvas is on screen; otherwise active stays false and the next
		// game key starts it.
		if (app.display.getCurrent() == this) {
			active = true;
		}
	}

	/**
	 * Places the oil patch and activates it.
	 */
	public final void spawnOil() {
		// Lane 0 to 3 and offset 0 to 159 put the patch above the screen; lane 2 with offset 100
		// gives x 132, y -100 with a 12 by 16 box.
		int lane = randomInt(4);
		int offset = randomInt(canvasHeight / 2);
		oilHazard.spawn(laneX[lane] + 5, -offset, 12, 16, 1);
	}

	/**
	 * Creates a level specific obstacle and activates it.
	 * @param index - decides the obstacle that has to be spawned.
	 */
	public final void spawnHazard(int index) {

		// The obstacle depends on index, level and difficulty: on easy only level 1 has hazards,
		// and on other difficulties each level maps ranges of index to its two obstacles. An index
		// outside a level's ranges, such as 7, spawns nothing.
		if (difficulty.equals("easy")) {
			if (level == 1) {
				if (index == 3) { //sand spreader
					// side is 0 or 1, picking the left lane pair (from lane 0) or right pair (from
					// lane 2) for the 48-pixel-wide spreader; y = -offset - 40 with offset 0 to
					// 212 keeps its 40-pixel height fully above the screen.
					int side = randomInt(2);
					if (side == 2) side = 0;
					int offset = randomInt(canvasHeight * 2 / 3);
					if (side == 0) {  //spawn on the left side.
						sandSpreader.spawn(laneX[0] - 1, -offset - 40, 48, 40, 1);
					} else {  //spawn on the right side.
						sandSpreader.spawn(laneX[2] - 1, -offset - 40, 48, 40, 1);
					}
					return;
				}
				//for all other indexes, sand pit.
				int lane = randomInt(4);
				int offset = randomInt(canvasHeight / 2);
				// Sand pits take one lane, 20 by 20, starting 0 to 159 pixels above the top.
				sandHole.spawn(laneX[lane], -offset, 20, 20, 3);
				return;
			}
		} else if (level == 1) {
			if (index == 2 || index == 4) { //sand spreader
				int side = randomInt(2);
				if (side == 2) side = 0;
				int offset = randomInt(canvasHeight * 2 / 3);
				if (side == 0) {
					sandSpreader.spawn(laneX[0] - 1, -offset - 40, 48, 40, 1);
				} else {
					sandSpreader.spawn(laneX[2] - 1, -offset - 40, 48, 40, 1);
				}
				return;
			}
			if (index == 1 || index == 3) { //sand pits.
				int lane = randomInt(4);
				int offset = randomInt(canvasHeight / 2);
				sandHole.spawn(laneX[lane], -offset, 20, 20, 3);
				return;
			}
			// Animals start just outside the outer lanes, at x 33 on the left or 190 on the right,
			// and moving is set after spawn to 1 for the left start and 2 for the right.
			if (index == 0 || index == 5 || index == 6) { //animals, on the road edges
				int side = randomInt(2);
				if (side == 2) side = 0;
				int offset = randomInt(canvasHeight / 2);
				if (side == 0) {
					animalHazard.spawn(laneX[0] - 13, -offset, 14, 18, 4);
					animalHazard.moving = 1;
				} else {
					animalHazard.spawn(laneX[3] + 24, -offset, 14, 18, 4);
					animalHazard.moving = 2;
				}
				return;
			}
		} else if (level == 2) {
			// On level 2, forestLeft is the two-lane 43 by 18 block used for either side, while
			// forestRight is a single-lane 18 by 18 block in a random lane.
			if (index == 0 || index == 1 || index == 2) {
				int side = randomInt(2);
				if (side == 2) side = 0;
				int offset = randomInt(canvasHeight * 2 / 3);

				if (side == 0) {
					forestLeft.spawn(laneX[0] + 2, -offset, 43, 18, 1);
				} else {
					forestLeft.spawn(laneX[2] + 2, -offset, 43, 18, 1);
				}
				return;
			}
			if (index >= 3 && index <= 6) {
				int lane = randomInt(4);
				int offset = randomInt(canvasHeight / 2);
				forestRight.spawn(laneX[lane] + 2, -offset, 18, 18, 1);
				return;
			}
		} else if (level == 3) { //rocky ledge
			// rockyLeft's stored y is -offset - 20, and drawHazards draws its image 15 pixels
			// higher, at -offset - 35.
			if (index == 0 || index == 1) {
				int side = randomInt(2);
				if (side == 2) side = 0;
				int offset = randomInt(canvasHeight * 2 / 3);

				if (side == 0) {
					rockyLeft.spawn(laneX[0], -offset - 35 + 15, 46, 22, 1);
				} else {
					rockyLeft.spawn(laneX[2], -offset - 35 + 15, 46, 22, 1);
				}
				return;
			}
			// rockyRight takes lane 0 on the left or lane 2 plus 15 pixels on the right, 32 by 34,
			// starting 30 to 189 pixels above the top.
			if (index >= 2 && index <= 5) {
				int side = randomInt(2);
				if (side == 2) side = 0;
				int offset = randomInt(canvasHeight / 2);

				if (side == 0) {
					rockyRight.spawn(laneX[0], -offset - 30, 32, 34, 1);
				} else {
					rockyRight.spawn(laneX[2] + 15, -offset - 30, 32, 34, 1);
				}
				return;
			}
		} else if (level == 4) {
			// iceLeft covers a lane pair, 46 by 40, starting 42 to 254 pixels above the top;
			// iceRight below is a single-lane 16 by 27 block.
			if (index == 0 || index == 1 || index == 2) {
				int side = randomInt(2);
				if (side == 2) side = 0;
				int offset = randomInt(canvasHeight * 2 / 3);

				if (side == 0) {
					iceLeft.spawn(laneX[0], -offset - 42, 46, 40, 1);
				} else {
					iceLeft.spawn(laneX[2], -offset - 42, 46, 40, 1);
				}
				return;
			}
			if (index >= 3 && index <= 5) {
				int lane = randomInt(4);
				int offset = randomInt(canvasHeight / 2);
				iceRight.spawn(laneX[lane] + 3, -offset, 16, 27, 1);
			}
		}
	}

	/**
	 * Places the three traffic cars for the given level and activates them.
	 * The random positions are retried until the cars keep a gap between them.
	 * @param index - level the traffic is created for.
	 */
	public final void spawnTraffic(int index) {
		// Each branch places car 0, then draws random distances for cars 1 and 2, retrying until
		// the gap rules hold; y = -distance - 34 keeps each car above the top edge. The last start
		// argument is the mode, which selects botImages[mode - 1] in drawGame. Car 0 is mode 1 in
		// any lane on level 1, mode 2 in lanes 0 to 1 on levels 2 and 4, and mode 3 in lanes 1 to
		// 3 on level 3.
		if (index == 1) {
			int firstLane = randomInt(4);
			int firstY = randomInt(canvasHeight);
			trafficCars[0].start(laneX[firstLane], -firstY - 34, 1);

			int secondLane = randomInt(4);
			int secondY;
			// Same lane needs at least 160 pixels between distances, another lane at least 106;
			// with firstY 50 in the same lane, secondY is redrawn until it is 210 or more.
			if (secondLane == firstLane) {
				do {
					secondY = randomInt(canvasHeight);
				} while (Math.abs(secondY - firstY) < canvasHeight / 2);
			} else {
				do {
					secondY = randomInt(canvasHeight);
				} while (Math.abs(secondY - firstY) < canvasHeight / 3);
			}
			trafficCars[1].start(laneX[secondLane], -secondY - 34, 1);

			int thirdLane;
			// This retry repeats only when the draw matches both earlier lanes, which can happen
			// only when those two share a lane.
			do {
				thirdLane = randomInt(4);
			} while (thirdLane == firstLane && thirdLane == secondLane);

			int thirdY;
			// The third car draws from 0 to 479 and must be 160 or more from both earlier cars;
			// all three branches here use that same test.
			if (thirdLane == firstLane) {
				do {
					thirdY = randomInt(canvasHeight * 3 / 2);
				} while (Math.abs(thirdY - firstY) < canvasHeight / 2 || Math.abs(thirdY - secondY) < canvasHeight / 2);
			} else if (thirdLane == secondLane) {
				do {
					thirdY = randomInt(canvasHeight * 3 / 2);
				} while (Math.abs(thirdY - firstY) < canvasHeight / 2 || Math.abs(thirdY - secondY) < canvasHeight / 2);
			} else {
				do {
					thirdY = randomInt(canvasHeight * 3 / 2);
				} while (Math.abs(thirdY - firstY) < canvasHeight / 2 || Math.abs(thirdY - secondY) < canvasHeight / 2);
			}
			trafficCars[2].start(laneX[thirdLane], -thirdY - 34, 1);
			return;
		}
		if (index == 2) {
			int firstLane = randomInt(2);
			int firstY = randomInt(canvasHeight);
			trafficCars[0].start(laneX[firstLane], -firstY - 34, 2);

			int secondLane = randomInt(4);
			int secondY;
			if (secondLane == firstLane) {
				do {
					secondY = randomInt(canvasHeight);
				} while (Math.abs(secondY - firstY) < canvasHeight / 2);
			} else {
				do {
					// On levels 2 to 4 a second car in another lane needs only 64 pixels of gap, a
					// fifth of the canvas height.
					secondY = randomInt(canvasHeight);
				} while (Math.abs(secondY - firstY) < canvasHeight / 5);
			}
			trafficCars[1].start(laneX[secondLane], -secondY - 34, 1);

			int thirdLane;
			do {
				thirdLane = randomInt(4);
			} while (thirdLane == firstLane && thirdLane == secondLane);

			int thirdY;
			if (thirdLane == firstLane) {
				do {
					thirdY = randomInt(canvasHeight * 3 / 2);
				} while (Math.abs(thirdY - firstY) < canvasHeight / 2 || Math.abs(thirdY - secondY) < canvasHeight / 2);
			} else if (thirdLane == secondLane) {
				// A third car in car 1's lane is checked only against car 1.
				do {
					thirdY = randomInt(canvasHeight * 3 / 2);
				} while (Math.abs(thirdY - secondY) < canvasHeight / 2);
			} else {
				do {
					thirdY = randomInt(canvasHeight * 3 / 2);
				} while (Math.abs(thirdY - firstY) < canvasHeight / 2 || Math.abs(thirdY - secondY) < canvasHeight / 2);
			}
			trafficCars[2].start(laneX[thirdLane], -thirdY - 34, 1);
			return;
		}
		if (index == 3) {
			int firstLane = randomInt(3) + 1;
			int firstY = randomInt(canvasHeight);
			trafficCars[0].start(laneX[firstLane], -firstY - 34, 3);

			int secondLane = randomInt(4);
			int secondY;
			if (secondLane == firstLane) {
				do {
					secondY = randomInt(canvasHeight);
				} while (Math.abs(secondY - firstY) < canvasHeight / 2);
			} else {
				do {
					secondY = randomInt(canvasHeight);
				} while (Math.abs(secondY - firstY) < canvasHeight / 5);
			}
			trafficCars[1].start(laneX[secondLane], -secondY - 34, 1);

			int thirdLane;
			do {
				thirdLane = randomInt(4);
			} while (thirdLane == firstLane && thirdLane == secondLane);

			int thirdY;
			if (thirdLane == firstLane) {
				do {
					thirdY = randomInt(canvasHeight * 3 / 2);
				} while (Math.abs(thirdY - firstY) < canvasHeight / 2 || Math.abs(thirdY - secondY) < canvasHeight / 2);
			} else if (thirdLane == secondLane) {
				do {
					thirdY = randomInt(canvasHeight * 3 / 2);
				} while (Math.abs(thirdY - secondY) < canvasHeight / 2);
			} else {
				do {
					thirdY = randomInt(canvasHeight * 3 / 2);
				} while (Math.abs(thirdY - firstY) < canvasHeight / 2 || Math.abs(thirdY - secondY) < canvasHeight / 2);
			}
			trafficCars[2].start(laneX[thirdLane], -thirdY - 34, 1);
			return;
		}
		if (index == 4) {
			int firstLane = randomInt(2);
			int firstY = randomInt(canvasHeight);
			trafficCars[0].start(laneX[firstLane], -firstY - 34, 2);

			int secondLane = randomInt(4);
			int secondY;
			if (secondLane == firstLane) {
				do {
					secondY = randomInt(canvasHeight);
				} while (Math.abs(secondY - firstY) < canvasHeight / 2);
			} else {
				do {
					secondY = randomInt(canvasHeight);
				} while (Math.abs(secondY - firstY) < canvasHeight / 5);
			}
			trafficCars[1].start(laneX[secondLane], -secondY - 34, 1);

			//third car only in the lanes 1..3 that the other cars don't use
			int thirdLane;
			// Car 0 sits in lane 0 or 1, so at least one of lanes 1 to 3 is free of both other
			// cars and this loop can finish; the third car's distance is then checked only against
			// car 0.
			do {
				thirdLane = randomInt(3) + 1;
			} while (thirdLane == firstLane || thirdLane == secondLane);

			int thirdY;
			do {
				thirdY = randomInt(canvasHeight * 3 / 2);
			} while (Math.abs(thirdY - firstY) < canvasHeight / 2);
			trafficCars[2].start(laneX[thirdLane], -thirdY - 34, 3);
		}
	}

	/**
	 * Loads the game images in groups, adding 1 to app.imagesLoaded after each group, 14 in all
	 * when nothing fails. The first failing image ends the whole load in the catch, so later
	 * fields stay null and the counter stops short.
	 */
	private void loadImages() {
		try {
			System.out.println("11111111111111111111111111");
			roadImages = new Image[4];
			for (int i = 0; i < 4; i++) {
				roadImages[i] = Image.createImage("/road" + i + ".png");
			}
			System.out.println("22222222222222222222");
			app.imagesLoaded++;
			signalImage = Image.createImage("/signal_grey.png");
			signImages = new Image[3];
			for (int i = 0; i < 3; i++) {
				signImages[i] = Image.createImage("/sign" + i + ".png");
			}
			app.imagesLoaded++;
			carImage = Image.createImage("/my_car.png");
			System.out.println("55555555555555555555");
			downArrowImage = Image.createImage("/down.png");
			arrowImage = Image.createImage("/arrow.png");
			System.out.println("666666666666666");
			crashImage = Image.createImage("/car_crash.png");
			System.out.println("7777777777777777777");
			sideCrashImage = Image.createImage("/side_crash.png");
			System.out.println("8888888888888888888888");
			iceCrashImage = Image.createImage("/ice_car_crash.png");
			System.out.println("9999999999999999999");
			app.imagesLoaded++;
			trackImage = Image.createImage("/track.png");
			System.out.println("aaaaaaaaaaaaaaaaaaaaaaaa");
			trackCarImage = Image.createImage("/track_car.png");
			System.out.println("bbbbbbbbbb");
			app.imagesLoaded++;
			finishLineImage = Image.createImage("/finish_line.png");
			app.imagesLoaded++;
			nosImage = Image.createImage("/nos.png");
			app.imagesLoaded++;
			speedPanel = Image.createImage("/speed_panel.png");
			speedGauge = Image.createImage("/speed.png");
			app.imagesLoaded++;
			fuelPanel = Image.createImage("/fuel_panel.png");
			oilImage = Image.createImage("/oil_img.png");
			app.imagesLoaded++;
			sandImage = Image.createImage("/spreadsand_img.png");
			sandHoleImage = Image.createImage("/sandhole_img.png");
			animalImage = Image.createImage("/animal_img.png");
			app.imagesLoaded++;
			scoreBoardImage = Image.createImage("/score_board.png");
			app.imagesLoaded++;
			forestImage = Image.createImage("/forest_block.png");
			forestImageAlt = Image.createImage("/forest_block1.png");
			app.imagesLoaded++;
			rockyImage = Image.createImage("/rocky_block.png");
			rockyImageAlt = Image.createImage("/rocky_block1.png");
			app.imagesLoaded++;
			iceImage = Image.createImage("/ice_block.png");
			iceImageAlt = Image.createImage("/ice_block1.png");
			app.imagesLoaded++;
			for (int i = 0; i < 3; i++) {
				botImages[i] = Image.createImage("/bot" + i + ".png");
			}
			app.imagesLoaded++;
		} catch (Exception ex) {
			System.out.println("falide loading images " + ex);
		}
	}

	/**
	 * nextInt may be negative and % keeps the sign, so abs folds the result into 0 to bound - 1;
	 * for example -7 % 4 is -3, giving 3. bound must not be 0.
	 */
	public final int randomInt(int bound) {
		return Math.abs(random.nextInt() % bound);
	}

	/**
	 * Move background hazards as part of the background scroll.
	 * @param amount - y increment
	 */
	public final void scrollHazards(int amount) {
		// Shifts the hard-level hazards of levels 2 to 4 by amount so they move with the road; a
		// positive amount moves them down the screen, and inactive ones are left alone.
		if (level == 2 && difficulty.equals("hard")) {
			if (forestLeft.active) {
				forestLeft.y += amount;
			}
			if (forestRight.active) {
				forestRight.y += amount;
			}
		}
		if (level == 3 && difficulty.equals("hard")) {
			if (rockyLeft.active) {
				rockyLeft.y += amount;
			}
			if (rockyRight.active) {
				rockyRight.y += amount;
			}
		}
		if (level == 4 && difficulty.equals("hard")) {
			if (iceLeft.active) {
				iceLeft.y += amount;
			}
			if (iceRight.active) {
				iceRight.y += amount;
			}
		}
	}

	/**
	 * Updates all the game objects (including the player's car and the traffic).
	 */
	private void updateObjects() {
		// One game step in a fixed order: player first, then oil and the level hazards, then
		// traffic, then the respawn check, and collisions last so they test the positions just
		// computed.
		int i;

		playerCar.update(); //update player car
		if (oilHazard.active) {
			oilHazard.update();
		}

		//level specific obstacles
		if (level == 1) {
			if (sandSpreader.active) {
				sandSpreader.update();
			}
			if (sandHole.active) {
				sandHole.update();
			}
			if (difficulty.equals("hard") && animalHazard.active) {
				animalHazard.update();
			}
		} else if (level == 2) {
			if (difficulty.equals("hard")) {
				if (forestLeft.active) {
					forestLeft.update();
				}
				if (forestRight.active) {
					forestRight.update();
				}
			}
		} else if (level == 3) {
			if (difficulty.equals("hard")) {
				if (rockyLeft.active) {
					rockyLeft.update();
				}
				if (rockyRight.active) {
					rockyRight.update();
				}
			}
		} else if (level == 4) {
			if (difficulty.equals("hard")) {
				if (iceLeft.active) {
					iceLeft.update();
				}
				if (iceRight.active) {
					iceRight.update();
				}
			}
		}

		//traffic doesn't move while the player's car is crashed.
		if (!playerCar.hurt) {
			for (i = 0; i < trafficCarCount; ++i) {
				if (trafficCars[i].active) {
					trafficCars[i].update();
				}
			}
		}

		//spawn the next traffic once the road is clear.
		if (timeLeft > 20 && trafficClear() && timeLeft > 25) {
			// A new wave comes only when all three cars are gone and timeLeft is above 25, paying
			// 100 bonus: at timeLeft 30 it spawns, at 25 it does not, so the road stays clear near
			// the finish.
			spawnTraffic(level);
			bonusScore += 100; //score for getting through the last traffic.
		}

		//check collisions
		checkCollisions();
	}

	/**
	 * @return : true only if all three traffic cars are inactive
	 */
	private boolean trafficClear() {
		// Reads slots 0 to 2 only, so it relies on trafficCarCount being 3.
		if (!trafficCars[0].active && !trafficCars[1].active && !trafficCars[2].active) {
			return true;
		}
		return false;
	}

	/**
	 * Checks for collisions between cars and the obstacles.
	 * necessary collision responses are also handled here.
	 */
	private void checkCollisions() {
		// Traffic against the player is tested only while the player has started and is not
		// crashed, and the break handles at most one car per step. The hitting car is pushed
		// clear, and jumpType records the side for drawGame's crash image: 0 front, 3 left, 4
		// right.
		int i;

		if (!playerCar.hurt) {  //no traffic collision checks while the car is crashed.
			for (i = 0; i < trafficCarCount; ++i) {
				if (playerCar.started && trafficCars[i].active && trafficCars[i].overlaps(playerCar)) {
					// landsOn puts the car 5 pixels above the player, hitsRight 3 pixels to its
					// left and hitsLeft 3 pixels to its right; if none match the car stays put,
					// but the crash below still counts.
					if (trafficCars[i].landsOn(playerCar)) {
						trafficCars[i].posY = playerCar.posY - trafficCars[i].height - 5;
						trafficCars[i].updatePosition();
						playerCar.jumpType = 0;
					} else if (trafficCars[i].hitsRight(playerCar)) {
						trafficCars[i].posX = playerCar.posX - trafficCars[i].width - 3;
						trafficCars[i].updatePosition();
						playerCar.jumpType = 3;
					} else if (trafficCars[i].hitsLeft(playerCar)) {
						trafficCars[i].posX = playerCar.posX + playerCar.width + 3;
						trafficCars[i].updatePosition();
						playerCar.jumpType = 4;
					}

					playerCar.hurt = true;
					// The 25-point penalty applies only when it leaves bonusScore positive: 30
					// drops to 5, but 25 stays 25.
					if ((bonusScore - 25) > 0) {
						bonusScore -= 25;
					}
					playerCar.speed = 0;
					break;
				}
			}
		}

		// Oil is used up on contact, pays 200 bonus and adds 15 fuel capped at 100, so 90 becomes
		// 100.
		if (oilHazard.active && playerCar.overlaps(oilHazard)) {
			oilHazard.deactivate();
			bonusScore += 200;
			fuel += 15;
			if (fuel > 100) {
				fuel = 100;
			}
		}

		//level specific collisions
		if (level == 1) {
			// Sand sets the player's speed on each step it overlaps, 5 for the spreader and 3 for
			// a pit, holding the car slow while on it.
			if (sandSpreader.active && playerCar.overlaps(sandSpreader)) {
				playerCar.speed = 5;
			}
			if (sandHole.active && playerCar.overlaps(sandHole)) {
				playerCar.speed = 3;
			}
			if (difficulty.equals("hard") && animalHazard.active && playerCar.overlaps(animalHazard)) {
				// An animal crashes the player with the front crash image and ends the checks for
				// this step.
				playerCar.jumpType = 1;
				playerCar.hurt = true;
				playerCar.speed = 3;
				return;
			}
		} else if (level == 2) {
			if (difficulty.equals("hard")) {
				// A solid block crashes the player: hit from below, it is moved back by
				// scrollWorld(-5) and stopped; hit from the right or left, it is pushed 5 pixels
				// clear with speed 3 and jumpType 6 or 5, the flipped or plain side crash.
				if (forestLeft.active && playerCar.overlaps(forestLeft)) {
					if (playerCar.bumpsBelow(forestLeft)) {
						playerCar.jumpType = 1;
						playerCar.scrollWorld(-5);
						playerCar.hurt = true;
						playerCar.speed = 0;
					} else if (playerCar.hitsRight(forestLeft)) {
						playerCar.jumpType = 6;
						playerCar.posX = forestLeft.x - playerCar.width - 5;
						playerCar.updatePosition();
						playerCar.hurt = true;
						playerCar.speed = 3;
					} else if (playerCar.hitsLeft(forestLeft)) {
						playerCar.jumpType = 5;
						playerCar.posX = forestLeft.x + forestLeft.width + 5;
						playerCar.updatePosition();
						playerCar.hurt = true;
						playerCar.speed = 3;
					} else {
						playerCar.jumpType = 1;
						playerCar.scrollWorld(-5);
						playerCar.hurt = true;
						playerCar.speed = 0;
					}
				}
				if (forestRight.active && playerCar.overlaps(forestRight)) {
					if (playerCar.bumpsBelow(forestRight)) {
						playerCar.jumpType = 1;
						playerCar.scrollWorld(-5);
						playerCar.hurt = true;
						playerCar.speed = 0;
					} else if (playerCar.hitsRight(forestRight)) {
						playerCar.jumpType = 6;
						playerCar.posX = forestRight.x - playerCar.width - 5;
						playerCar.updatePosition();
						playerCar.hurt = true;
						playerCar.speed = 3;
					} else if (playerCar.hitsLeft(forestRight)) {
						playerCar.jumpType = 5;
						playerCar.posX = forestRight.x + forestRight.width + 5;
						playerCar.updatePosition();
						playerCar.hurt = true;
						playerCar.speed = 3;
					} else {
						playerCar.jumpType = 1;
						playerCar.hurt = true;
						playerCar.speed = 0;
					}
				}
				// Traffic also meets the blocks: it is pushed above or beside a block with a
				// 5-pixel gap, and a car matching none of those tests is placed above the block
				// and stopped.
				for (i = 0; i < trafficCarCount; ++i) {
					if (trafficCars[i].active) {
						if (forestLeft.active && trafficCars[i].overlaps(forestLeft)) {
							if (trafficCars[i].landsOn(forestLeft)) {
								trafficCars[i].posY = forestLeft.y - trafficCars[i].height - 5;
								trafficCars[i].updatePosition();
							} else if (trafficCars[i].hitsRight(forestLeft)) {
								trafficCars[i].posX = forestLeft.x - trafficCars[i].width - 5;
								trafficCars[i].updatePosition();
							} else if (trafficCars[i].hitsLeft(forestLeft)) {
								trafficCars[i].posX = forestLeft.x + forestLeft.width + 5;
								trafficCars[i].updatePosition();
							} else {
								trafficCars[i].posY = forestLeft.y - trafficCars[i].height - 5;
								trafficCars[i].updatePosition();
								trafficCars[i].speed = 0;
							}
						}
						if (forestRight.active && trafficCars[i].overlaps(forestRight)) {
							if (trafficCars[i].landsOn(forestRight)) {
								trafficCars[i].posY = forestRight.y - trafficCars[i].height - 5;
								trafficCars[i].updatePosition();
							} else if (trafficCars[i].hitsRight(forestRight)) {
								trafficCars[i].posX = forestRight.x - trafficCars[i].width - 5;
								trafficCars[i].updatePosition();
							} else if (trafficCars[i].hitsLeft(forestRight)) {
								trafficCars[i].posX = forestRight.x + forestRight.width + 5;
								trafficCars[i].updatePosition();
							} else {
								trafficCars[i].posY = forestRight.y - trafficCars[i].height - 5;
								trafficCars[i].updatePosition();
								trafficCars[i].speed = 0;
							}
						}
					}
				}
				return;
			}
		} else if (level == 3) {
			if (difficulty.equals("hard")) {
				if (rockyLeft.active && playerCar.overlaps(rockyLeft)) {
					if (playerCar.bumpsBelow(rockyLeft)) {
						playerCar.jumpType = 1;
						playerCar.scrollWorld(-5);
						playerCar.hurt = true;
						playerCar.speed = 0;
					} else if (playerCar.hitsRight(rockyLeft)) {
						playerCar.jumpType = 6;
						playerCar.posX = rockyLeft.x - playerCar.width - 5;
						playerCar.updatePosition();
						playerCar.hurt = true;
						playerCar.speed = 3;
					} else if (playerCar.hitsLeft(rockyLeft)) {
						playerCar.jumpType = 5;
						playerCar.posX = rockyLeft.x + rockyLeft.width + 5;
						playerCar.updatePosition();
						playerCar.hurt = true;
						playerCar.speed = 3;
					} else {
						playerCar.jumpType = 1;
						playerCar.scrollWorld(-5);
						playerCar.hurt = true;
						playerCar.speed = 0;
					}
				}
				if (rockyRight.active && playerCar.overlaps(rockyRight)) {
					if (playerCar.bumpsBelow(rockyRight)) {
						playerCar.jumpType = 1;
						playerCar.scrollWorld(-5);
						playerCar.hurt = true;
						playerCar.speed = 0;
					} else if (playerCar.hitsRight(rockyRight)) {
						playerCar.jumpType = 6;
						playerCar.posX = rockyRight.x - playerCar.width - 5;
						playerCar.updatePosition();
						playerCar.hurt = true;
						playerCar.speed = 3;
					} else if (playerCar.hitsLeft(rockyRight)) {
						playerCar.jumpType = 5;
						playerCar.posX = rockyRight.x + rockyRight.width + 5;
						playerCar.updatePosition();
						playerCar.hurt = true;
						playerCar.speed = 3;
					} else {
						playerCar.jumpType = 1;
						playerCar.scrollWorld(-5);
						playerCar.hurt = true;
						playerCar.speed = 0;
					}
				}
				for (i = 0; i < trafficCarCount; ++i) {
					if (trafficCars[i].active) {
						if (rockyLeft.active && trafficCars[i].overlaps(rockyLeft)) {
							if (trafficCars[i].landsOn(rockyLeft)) {
								trafficCars[i].posY = rockyLeft.y - trafficCars[i].height - 5;
								trafficCars[i].updatePosition();
							} else if (trafficCars[i].hitsRight(rockyLeft)) {
								trafficCars[i].posX = rockyLeft.x - trafficCars[i].width - 5;
								trafficCars[i].updatePosition();
							} else if (trafficCars[i].hitsLeft(rockyLeft)) {
								trafficCars[i].posX = rockyLeft.x + rockyLeft.width + 5;
								trafficCars[i].updatePosition();
							} else {
								trafficCars[i].posY = rockyLeft.y - trafficCars[i].height - 5;
								trafficCars[i].updatePosition();
								trafficCars[i].speed = 0;
							}
						}
						if (rockyRight.active && trafficCars[i].overlaps(rockyRight)) {
							if (trafficCars[i].landsOn(rockyRight)) {
								trafficCars[i].posY = rockyRight.y - trafficCars[i].height - 5;
								trafficCars[i].updatePosition();
							} else if (trafficCars[i].hitsRight(rockyRight)) {
								trafficCars[i].posX = rockyRight.x - trafficCars[i].width - 5;
								trafficCars[i].updatePosition();
							} else if (trafficCars[i].hitsLeft(rockyRight)) {
								trafficCars[i].posX = rockyRight.x + rockyRight.width + 5;
								trafficCars[i].updatePosition();
							} else {
								trafficCars[i].posY = rockyRight.y - trafficCars[i].height - 5;
								trafficCars[i].updatePosition();
								trafficCars[i].speed = 0;
							}
						}
					}
				}
				return;
			}
		} else if (level == 4 && difficulty.equals("hard")) {
			// On hard level 4, iceLeft only slows the player to 5; iceRight is removed on its
			// first hit, so each such block crashes the player once, with the ice crash image.
			if (iceLeft.active && playerCar.overlaps(iceLeft)) {
				playerCar.speed = 5;
			}
			if (iceRight.active && playerCar.overlaps(iceRight)) {
				iceRight.deactivate();
				playerCar.jumpType = 2;
				playerCar.hurt = true;
				playerCar.speed = 3;
			}
			for (i = 0; i < trafficCarCount; ++i) {
				// Traffic running onto iceRight from above is stopped just above it; side hits
				// only push the car clear.
				if (trafficCars[i].active && iceRight.active && trafficCars[i].overlaps(iceRight)) {
					if (trafficCars[i].landsOn(iceRight)) {
						trafficCars[i].posY = iceRight.y - trafficCars[i].height - 5;
						trafficCars[i].updatePosition();
						trafficCars[i].speed = 0;
					} else if (trafficCars[i].hitsRight(iceRight)) {
						trafficCars[i].posX = iceRight.x - trafficCars[i].width - 5;
						trafficCars[i].updatePosition();
					} else if (trafficCars[i].hitsLeft(iceRight)) {
						trafficCars[i].posX = iceRight.x + iceRight.width + 5;
						trafficCars[i].updatePosition();
					}
				}
			}
		}
	}

	//GAME LOOP
	public final void run() {
		// Each active pass does either a countdown step or a play step, then repaints; while
		// inactive it just sleeps 600 ms. running is not set false anywhere in this class, so the
		// loop lasts as long as the app.
		while (running) {
			if (active) {
				// The countdown takes four one-second passes: countdown rises 0 to 3 and the
				// fourth pass ends it; drawGame shows signImages[countdown - 1] for 1 to 3 and the
				// empty light for 0.
				if (countingDown) {
					repaint();
					try {
						Thread.sleep(1000L);
					} catch (Exception ex) {}
					if (countdown < 3) {
						++countdown;
					} else { //4th time.. go
						countingDown = false;
					}
				} else if (!levelComplete && !gameOver && !outOfFuel) {
					// Held-key flags are applied once per pass, so holding a key repeats its
					// action about every 150 ms plus update time.
					if (upHeld) {
						playerCar.accelerate();
					}
					if (downHeld) {
						playerCar.decelerate();
					}
					if (leftHeld) {
						playerCar.moveLeft();
					}
					if (rightHeld) {
						playerCar.moveRight();
					}

					// Fuel reduction counter.
					--fuelTick;
					if (fuelTick <= 0) {
						fuel -= 5;
						fuelTick = 50;
						// Running dry stops play: with fewer than three attempts the loop sleeps 2
						// s with the out-of-fuel box up, then pauses and opens the retry dialog;
						// otherwise the game ends with the bonus dropped.
						if (fuel <= 0) {
							app.stopMusic();
							app.playTrack(2);
							fuel = 0;
							outOfFuel = true;
							repaint();

							if (attempts < 3) {
								try {
									Thread.sleep(2000L); //pause for 2 seconds and then show the retry dialog.
								} catch (Exception exx) {}
								outOfFuel = false;
								active = false;
								askRetry = true;
								repaint();
							} else {
								gameOver = true;
								bonusScore = 0;
								showBanner = true;
								bannerY = 1;
							}
						}
					}

					updateObjects();
					try {
						Thread.sleep(150L);
					} catch (InterruptedException e) {
						System.out.println("abc:" + e);
					}
				}
				// Name entry is slowed to one repaint per 300 ms; drawNameInput's blink counter
				// moves on each paint, so the cursor frame shows on every third one.
				if (paintState == stateTextInput) {
					try {
						Thread.sleep(300L);
					} catch (Exception exx) {}
				}

				repaint();
				continue;
			}
			try {
				Thread.sleep(600L);
			} catch (Exception exx) {}
		}
	}

	/**
	 * Player input handling for released key.
	 * @param keyCode - key released
	 */
	public final void keyReleased(int keyCode) {
		// Releasing a direction clears only its own held flag, which the run loop stops applying
		// on its next pass.
		switch (getGameAction(keyCode)) {
			case FullCanvas.UP:
				if (upHeld) {
					upHeld = false;
				}
				return;
			case FullCanvas.LEFT:
				if (leftHeld) {
					leftHeld = false;
				}
				return;
			case FullCanvas.RIGHT:
				if (rightHeld) {
					rightHeld = false;
				}
				return;
			case FullCanvas.DOWN:
				if (downHeld) {
					downHeld = false;
				}
				return;
			default:
				return;
		}
	}

	/**
	 * Draws a number with the digit strip image, centered in the given width.
	 * @param g - graphics
	 * @param score - value to be drawn
	 * @param width - width of the area
	 * @param x - starting x
	 * @param y - starting y
	 */
	private void drawScore(Graphics g, int score, int width, int x, int y) {
		// nosImage holds 5-pixel glyphs, value v starting at v * 5; each digit is shown through a
		// 5 by 9 clip with the strip shifted left by v * 5. Digits go right to left, 6 pixels
		// apart, centered in width. For 305 with width 30 at x 139, bufferX is 6 and rightEdge
		// 163, so 5, 0 and 3 are clipped at x 162, 156 and 150.
		int i = score, j, digits = 0;
		if (score > 0) {
			while (i != 0) { //get number of digits
				i /= 10;
				++digits;
			}

			i = score;
			int rightEdge, bufferX;
			j = 1;

			bufferX = width / 2 - 6 * digits / 2;
			rightEdge = bufferX + x + 6 * digits;

			while (i != 0) {
				int val = i % 10;
				i = i / 10;
				g.setClip(rightEdge - 6 * j + 5, y + 3, 5, 9);
				g.drawImage(nosImage, rightEdge - 6 * j - val * 5 + 5, y + 3, Graphics.TOP | Graphics.LEFT);
				j++;
			}
		} else {
			// Zero or a negative value shows the strip's first glyph at the center plus 5.
			g.setClip(x + width / 2 + 5, y + 3, 5, 9);
			g.drawImage(nosImage, x + width / 2 + 5, y + 1, Graphics.TOP | Graphics.LEFT);
		}

		// The clip is reset to the logical canvas so drawing after this call is not cut to the
		// last digit's window.
		g.setClip(0, 0, canvasWidth, canvasHeight);
	}

	/**
	 * Draws all the hazards on the screen.
	 * @param g - graphics
	 */
	private void drawHazards(Graphics g) {
		if (oilHazard.active) {
			g.drawImage(oilImage, oilHazard.x, oilHazard.y, Graphics.TOP | Graphics.LEFT);
		}

		if (level == 1) {
			if (sandSpreader.active) {
				g.drawImage(sandImage, sandSpreader.x, sandSpreader.y, Graphics.TOP | Graphics.LEFT);
			}
			if (sandHole.active) {
				g.drawImage(sandHoleImage, sandHole.x, sandHole.y, Graphics.TOP | Graphics.LEFT);
			}
			if (difficulty.equals("hard") && animalHazard.active) {
				g.drawImage(animalImage, animalHazard.x, animalHazard.y, Graphics.TOP | Graphics.LEFT);
			}
		} else if (level == 2) {
			if (difficulty.equals("hard")) {
				if (forestLeft.active) {
					g.drawImage(forestImage, forestLeft.x, forestLeft.y, Graphics.TOP | Graphics.LEFT);
				}
				if (forestRight.active) {
					g.drawImage(forestImageAlt, forestRight.x, forestRight.y, Graphics.TOP | Graphics.LEFT);
				}
			}
		} else if (level == 3) {
			if (difficulty.equals("hard")) {
				if (rockyLeft.active) {
					// The rocky block image sits 15 pixels above its stored y, matching the offset
					// used in spawnHazard.
					g.drawImage(rockyImage, rockyLeft.x, rockyLeft.y - 15, Graphics.TOP | Graphics.LEFT);
				}
				if (rockyRight.active) {
					g.drawImage(rockyImageAlt, rockyRight.x, rockyRight.y, Graphics.TOP | Graphics.LEFT);
				}
			}
		} else if (level == 4 && difficulty.equals("hard")) {
			if (iceLeft.active) {
				g.drawImage(iceImage, iceLeft.x - 1, iceLeft.y, Graphics.TOP | Graphics.LEFT);
			}
			if (iceRight.active) {
				g.drawImage(iceImageAlt, iceRight.x, iceRight.y, Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	//draws the screen of the current state.
	public final void paint(Graphics g) {
		// Each state draws its own full screen and returns; stateGame and any unmatched value fall
		// through to drawGame.
		if (paintState == stateSplash) {
			drawSplash(g);
			return;
		}
		if (paintState == stateLogo) {
			drawLogo(g);
			return;
		}
		if (paintState == stateInfo) {
			drawInfo(g);
			return;
		}
		if (paintState == stateHighScore) {
			drawHighScores(g);
			return;
		}
		if (paintState == stateMenu) {
			drawMenu(g);
			return;
		}
		if (paintState == stateTextInput) {
			drawNameInput(g);
			return;
		}
		drawGame(g);
	}

	/**
	 * Key input handle method.
	 * Sends the key events to the handler of the current state of the game.
	 * @param keyCode
	 */
	public final void keyPressed(int keyCode) {
		// Uses the same paintState tests as paint, so keys reach the handler of the screen on
		// display; the logo screen takes no keys.
		if (paintState == stateSplash) {
			handleSplashKey(keyCode);
			return;
		}
		if (paintState == stateLogo) {
			//no input. just ignore.
			return;
		}
		if (paintState == stateInfo) {
			handleInfoKey(keyCode);
			return;
		}
		if (paintState == stateHighScore) {
			handleHighScoreKey(keyCode);
			return;
		}
		if (paintState == stateMenu) {
			handleMenuKey(keyCode);
			return;
		}
		if (paintState == stateTextInput) {
			handleNameKey(keyCode);
			return;
		}
		handleGameKey(keyCode);
	}

	// high score renderer.
	private void drawHighScores(Graphics g) {
		// Counts entries up to the first null name, at most 5, then sorts names and scores
		// together by score, highest first, with pairwise swaps on the arrays shared with
		// app.scores. Rows start at y 40 and step 20; names sit at x 5 and scores at two thirds of
		// the width.
		int x = 0, y = 0;
		int rowOffset = 40;
		g.setColor(193, 217, 246);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		if (highScoreNames[0] == null) {
			//no record in the high score table.
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
			g.setColor(0, 0, 0);
			g.drawString("No scores exist.", this.getWidth() >> 1, this.getHeight() >> 1, Graphics.HCENTER | Graphics.TOP);
		}

		int i = 0;
		int j;
		while (highScoreNames[i] != null) {
			i++;
			// Stopping at 5 keeps the loop within the five slots when the table is full.
			if (i == 5) break;
		}
		int reccount = i;
		for (i = 0; i < reccount - 1; i++) {
			for (j = i + 1; j < reccount; j++) {
				if (highScores[j] > highScores[i]) {
					int temp = highScores[i];
					highScores[i] = highScores[j];
					highScores[j] = temp;

					String temp1 = highScoreNames[i];
					highScoreNames[i] = highScoreNames[j];
					highScoreNames[j] = temp1;
				}
			}
		}
		g.setColor(30, 109, 206);
		g.fillRect(0, 0, this.getWidth(), 25);

		g.setColor(193, 217, 246);

		Font titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);

		x = ((this.getWidth() / 2) - (titleFont.stringWidth("HIGH SCORE") / 2));
		y = 1;
		g.setFont(titleFont);
		g.drawString("HIGH SCORE", x, y, Graphics.TOP | Graphics.LEFT);

		Font textFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
		g.setColor(0, 0, 0);
		g.setFont(textFont);
		x = 2;
		y = this.getHeight();
		g.drawString("Menu", x, y, Graphics.BOTTOM | Graphics.LEFT);
		g.drawString("Back", this.getWidth() - 2, y, Graphics.BOTTOM | Graphics.RIGHT);

		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
		g.setColor(0, 0, 0);

		int yy = rowOffset;
		for (i = 0; i < 5; ++i) {
			if (highScoreNames[i] != null) {
				g.drawString(highScoreNames[i], 5, yy, Graphics.TOP | Graphics.LEFT);
				g.drawString(": " + highScores[i], (this.getWidth() * 2) / 3, yy, Graphics.TOP | Graphics.LEFT);
				yy += 20;
			}
		}
	}

	/**
	 * The background is the splash image centered on the display, with the menu bar at y 265 and
	 * the selected item drawn over it. While blurShown the blur image covers the item for 300 ms
	 * after a move, and the exit box, when up, is drawn last over everything.
	 */
	private void drawMenu(Graphics g) {
		int viewportX, viewportY;
		int x, y;
		viewportX = (this.getWidth() - canvasWidth) / 2;
		viewportY = (this.getHeight() - canvasHeight) / 2;
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		if (splashImage != null) {
			g.drawImage(splashImage, viewportX, viewportY, Graphics.TOP | Graphics.LEFT);
			g.setColor(0, 0, 0);
			g.fillRect(0, this.getHeight() - 17, canvasWidth, 17);
			x = (this.getWidth() / 2) - (menuBgImage.getWidth() / 2);
			g.drawImage(menuBgImage, x, 265, Graphics.TOP | Graphics.LEFT);
			g.drawImage(arrowImage, 26, 273, Graphics.TOP | Graphics.LEFT);
			if (blurShown) {
				drawBlur(g);
				if (mainMenuShown) {
					g.setColor(0, 0, 0);
					g.fillRect(0, this.getHeight() - 15, canvasWidth, 15);
					Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
					g.setColor(0xffc163);
					g.setFont(font);
					x = 2;
					y = this.getHeight();
					g.drawString("Select", x, y, Graphics.BOTTOM | Graphics.LEFT);
					g.drawString("Exit", this.getWidth() - 2, y, Graphics.BOTTOM | Graphics.RIGHT);
				} else {
					g.setColor(0, 0, 0);
					g.fillRect(0, this.getHeight() - 15, canvasWidth, 15);
					Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
					g.setColor(0xffc163);
					g.setFont(font);
					x = 2;
					y = this.getHeight();
					g.drawString("Select", x, y, Graphics.BOTTOM | Graphics.LEFT);
					g.drawString("Back", this.getWidth() - 2, y, Graphics.BOTTOM | Graphics.RIGHT);
				}
			} else if (mainMenuShown) {
				// Translating down 102 puts the item window at y 271 on screen while the code uses
				// y 169.
				g.translate(0, 102);
				if (extendedMenu == false) {
					x = (this.getWidth() / 2) - (menuImage.getWidth() / 2);
					y = 169;
					g.setClip(x, y, 140, 14);	//draw only the selected item
					// The normal menu shifts one extra row, so selection n shows strip row n + 1,
					// while the extended menu shows row n; selection 2 here draws the image at y
					// 127, exposing strip pixels 42 to 55.
					g.drawImage(menuImage, x, y - ((menuSelection + 1) * 14), Graphics.TOP | Graphics.LEFT);
					g.setClip(0, 0, canvasWidth, canvasHeight);
				} else {
					x = (this.getWidth() / 2) - (menuImage.getWidth() / 2);
					y = 169;
					g.setClip(x, y, 140, 14);	//draw only the selected item
					g.drawImage(menuImage, x, y - (menuSelection * 14), Graphics.TOP | Graphics.LEFT);
					g.setClip(0, 0, canvasWidth, canvasHeight);
				}
				g.translate(0, -102);
				g.setColor(0, 0, 0);
				g.fillRect(0, this.getHeight() - 15, canvasWidth, 15);
				Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
				g.setColor(0xffc163);
				g.setFont(font);
				x = 2;
				y = this.getHeight();
				g.drawString("Select", x, y, Graphics.BOTTOM | Graphics.LEFT);
				g.drawString("Exit", this.getWidth() - 2, y, Graphics.BOTTOM | Graphics.RIGHT);
			} else {
				//level menu
				g.translate(0, 102);
				x = (this.getWidth() / 2) - (levelImage.getWidth() / 2);
				y = 169;
				// The level menu strip has 12-pixel rows and two items, chosen by menuSelection 0
				// or 1.
				g.setClip(x, y, 50, 12);
				g.drawImage(levelImage, x, y - (menuSelection * 12), Graphics.TOP | Graphics.LEFT);
				g.setClip(0, 0, canvasWidth, canvasHeight);
				g.translate(0, -102);
				g.setColor(0, 0, 0);
				g.fillRect(0, this.getHeight() - 15, canvasWidth, 15);
				Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
				g.setColor(0xffc163);
				g.setFont(font);
				x = 2;
				y = this.getHeight();
				g.drawString("Select", x, y, Graphics.BOTTOM | Graphics.LEFT);
				g.drawString("Back", this.getWidth() - 2, y, Graphics.BOTTOM | Graphics.RIGHT);
			}
		}
		if (exitConfirmShown) {
			//show the confirmation box.
			g.setClip(0, 0, this.getWidth(), this.getHeight());
			Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
			g.setFont(font);
			int xc, yc;
			xc = canvasWidth / 2 - font.stringWidth(" Do you want ") / 2;
			yc = canvasHeight / 2 - (font.getHeight() * 3 + 10) / 2;
			g.setColor(87, 87, 87);
			g.fillRoundRect(xc - 3, yc - 4, font.stringWidth(" Do you want ") + 6, font.getHeight() * 3 + 10 + 6, 8, 8);
			g.drawRoundRect(xc - 3, yc - 4, font.stringWidth(" Do you want ") + 6, font.getHeight() * 3 + 10 + 6, 8, 8);
			g.drawRoundRect(xc - 2, yc - 3, font.stringWidth(" Do you want ") + 4, font.getHeight() * 3 + 10 + 4, 8, 8);
			g.setColor(0xffc163);
			g.drawString("Do you want", canvasWidth / 2 - font.stringWidth(" Do you want ") / 2 + 5, yc - 5 + font.getHeight() - 1, Graphics.TOP | Graphics.LEFT);
			g.drawString("to exit?", canvasWidth / 2 - font.stringWidth(" to exit ?") / 2 + 3, yc + 16 + font.getHeight(), Graphics.TOP | Graphics.LEFT);

			g.setColor(0, 0, 0);
			g.fillRect(0, this.getHeight() - 13, this.getWidth(), 13);
			g.setColor(0xffc163);

			g.drawString("Yes", 0, this.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
			g.drawString("No", this.getWidth(), this.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
		}
	}

	/**
	 * The keyboard is composed into an off-screen buffer on each paint and then centered at y 75.
	 * The buffer is created on first use from bufferWidth and bufferHeight, which initKeyboard
	 * sets, so initKeyboard must run before this screen is painted.
	 */
	private void drawNameInput(Graphics g) {
		if (keyboardGraphics == null) {
			keyboardBuffer = Image.createImage(bufferWidth, bufferHeight);
			keyboardGraphics = keyboardBuffer.getGraphics();
		}

		keyboardGraphics.drawImage(keyboardImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		blinkTick += 2;
		// blinkTick goes 2, 4, 6 and resets, so the red cursor frame appears on every third paint.
		if (blinkTick == 6) { //blinking cursor
			keyboardGraphics.setColor(255, 0, 0);
			blinkTick = 0;
			keyboardGraphics.drawRect(cursorX, cursorY, cursorWidth, cursorHeight);
		}

		if (shiftOn) { //marks the shift key
			keyboardGraphics.setColor(255, 0, 0);
			keyboardGraphics.fillRect(shiftKeyX + 6, shiftKeyY + 2, 1, 1);
			keyboardGraphics.fillRect(shiftKeyX + 4, shiftKeyY + 4, 5, 1);
			keyboardGraphics.fillRect(shiftKeyX + 5, shiftKeyY + 3, 3, 8);
		}
		keyboardGraphics.setColor(0, 0, 0);
		Font nameFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		keyboardGraphics.setFont(nameFont);
		keyboardGraphics.drawString(enteredName, 11, 91, Graphics.BOTTOM | Graphics.LEFT);

		int viewportX = (this.getWidth() - bufferWidth) / 2;

		g.setColor(193, 217, 246);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());

		Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
		g.setFont(font);
		g.setColor(0, 0, 0);
		g.drawString("Score:" + finalScore, this.getWidth() / 2, 5, Graphics.TOP | Graphics.HCENTER);
		g.drawString("Enter Your Name", this.getWidth() / 2, 25, Graphics.TOP | Graphics.HCENTER);
		g.drawImage(keyboardBuffer, viewportX, 75, Graphics.TOP | Graphics.LEFT);

		g.drawString("Submit", 1, this.getHeight() - 1, Graphics.BOTTOM | Graphics.LEFT);
		g.drawString("Cancel", this.getWidth() - 1, this.getHeight() - 1, Graphics.BOTTOM | Graphics.RIGHT);
	}

	/**
	 * All drawing of the game board.
	 * @param g
	 */
	private void drawGame(Graphics g) {
		// Draws in layers, later ones on top: road tiles, hazards, finish line, countdown light,
		// traffic, player car, progress track, fuel bar, speedometer and score banner. Then at
		// most one message box follows, checked in the order game over, paused, level complete,
		// out of fuel, retry, each returning once drawn.
		DirectGraphics dg;
		dg = DirectUtils.getDirectGraphics(g);
		int i;
		g.setColor(0xffffff);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());

		for (i = 0; i < stripeCount; ++i) {   //drawing the road tiles.
			g.drawImage(roadImage, 0, stripes[i].y, Graphics.TOP | Graphics.LEFT);
		}

		drawHazards(g);

		if (finishLineVisible) {
			if (levelComplete) { //finish line at the bottom of the board once the level is completed
				g.drawImage(finishLineImage, 40, this.getHeight() - 25, Graphics.TOP | Graphics.LEFT);
			} else {
				g.drawImage(finishLineImage, 40, finishLineY, Graphics.TOP | Graphics.LEFT);
			}
		}

		if (countingDown) {
			int cdX = this.getWidth() / 2 - signalImage.getWidth() / 2;
			if (countdown == 0) {
				g.drawImage(signalImage, cdX, 61, Graphics.TOP | Graphics.LEFT);
			} else {
				g.drawImage(signalImage, cdX, 61, Graphics.TOP | Graphics.LEFT);
				g.drawImage(signImages[countdown - 1], cdX + 8, 66, Graphics.TOP | Graphics.LEFT);
			}
		}

		//draw traffic.
		for (i = 0; i < trafficCarCount; ++i) {
			if (trafficCars[i].active) {
				g.drawImage(botImages[(trafficCars[i].mode) - 1], trafficCars[i].posX, trafficCars[i].posY, Graphics.TOP | Graphics.LEFT);
			}
		}

		//draw the player's car.
		if (playerCar.hurt) {
			// jumpType picks the crash picture: 0 and 1 the front crash, 3 and 5 the car with a
			// side crash on its left, 4 and 6 the same side image flipped through DirectGraphics
			// on its right, 2 the ice crash.
			if (playerCar.jumpType == 0 || playerCar.jumpType == 1) { //crashed from the front
				g.drawImage(crashImage, playerCar.posX - 4, playerCar.posY - 5, Graphics.TOP | Graphics.LEFT);
			} else if (playerCar.jumpType == 3 || playerCar.jumpType == 5) { //hit on the left side
				g.drawImage(carImage, playerCar.posX, playerCar.posY, Graphics.TOP | Graphics.LEFT);
				g.drawImage(sideCrashImage, playerCar.posX - 4, playerCar.posY - 5, Graphics.TOP | Graphics.LEFT);
			} else if (playerCar.jumpType == 4 || playerCar.jumpType == 6) { //hit on the right side, mirrored crash image
				g.drawImage(carImage, playerCar.posX, playerCar.posY, Graphics.TOP | Graphics.LEFT);
				dg.drawImage(sideCrashImage, playerCar.posX + 13, playerCar.posY - 5, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
			} else if (playerCar.jumpType == 2) { //crash on ice
				g.drawImage(iceCrashImage, playerCar.posX - 4, playerCar.posY - 5, Graphics.TOP | Graphics.LEFT);
			}
		} else if (playerCar.jumping) {
			//flashing car, drawn on every second tick
			if (playerCar.distance % 2 == 0) {
				g.drawImage(carImage, playerCar.posX, playerCar.posY, Graphics.TOP | Graphics.LEFT);
			}
		} else {
			g.drawImage(carImage, playerCar.posX, playerCar.posY, Graphics.TOP | Graphics.LEFT);
		}

		g.translate(0, 40);
		g.drawImage(trackImage, 12, 6, Graphics.TOP | Graphics.LEFT);
		g.drawImage(downArrowImage, 24, 271, Graphics.TOP | Graphics.LEFT);

		// During level completion the icon follows transitionY; after game over it stays only when
		// fuel ran out and is hidden otherwise.
		if (levelComplete || gameOver) {
			if (levelComplete) {
				g.drawImage(trackCarImage, 14, transitionY, Graphics.TOP | Graphics.LEFT);
			} else if (gameOver) {
				if (outOfFuel) {
					g.drawImage(trackCarImage, 14, 14 + timeLeft / 6, Graphics.TOP | Graphics.LEFT);
				}
			}
		} else {
			g.drawImage(trackCarImage, 14, 14 + timeLeft / 6, Graphics.TOP | Graphics.LEFT);
		}
		g.translate(0, -40);

		g.translate(0, 110);
		g.drawImage(fuelPanel, 1, 175, Graphics.TOP | Graphics.LEFT);
		//fuel bar in the color of the fuel level
		if (fuel > 75 && fuel <= 100) {
			g.setColor(9, 170, 0);	       //green
		} else if (fuel > 50 && fuel <= 75) {
			g.setColor(241, 250, 6);	   //yellow
		} else if (fuel > 25 && fuel <= 50) {
			g.setColor(250, 127, 6);		//orange
		} else if (fuel > 0 && fuel <= 25) {
			g.setColor(255, 0, 0); //red
		}

		// The bar is fuel / 5 pixels tall and grows up from y 202 within the panel: fuel 60 draws
		// 12 yellow pixels from y 190. At 0 no color is set and the height is 0.
		g.fillRect(11, 182 + (100 - fuel) / 5, 6, fuel / 5);
		g.translate(0, -110);

		//speedometer
		g.translate(60, 110);
		g.drawImage(speedPanel, 140, 178, Graphics.TOP | Graphics.LEFT);
		// The clip reveals speed * 2 pixels of the gauge image from the left, so speed 5 shows 10
		// pixels.
		g.setClip(141, 188, (playerCar.speed * 2), 30);
		g.drawImage(speedGauge, 141, 188, Graphics.TOP | Graphics.LEFT);
		g.translate(-60, -110);
		g.setClip(0, 0, this.getWidth(), this.getHeight());

		if (showBanner) {   //score banner
			g.translate(40, 0);
			// The banner is drawn only when there is a positive total to show.
			if ((score + bonusScore) > 0) {
				g.drawImage(scoreBoardImage, 140, bannerY, Graphics.TOP | Graphics.LEFT);
				drawScore(g, score + bonusScore, 30, 139, bannerY + 18);
			}
			g.translate(-40, 0);
		}

		if (gameOver) {
			// When the score does not make the table, a plain box ends the screen; otherwise the
			// box asks for 5, which handleGameKey answers by opening name entry.
			if (!isHighScore()) {
				g.setFont(font);
				int xc, yc;
				xc = canvasWidth / 2 - font.stringWidth("Game Over") / 2;
				yc = canvasHeight / 2 - (font.getHeight() * 1 + 10) / 2;
				g.setColor(87, 87, 87);
				g.fillRoundRect(xc - 3, yc - 6, font.stringWidth("Game Over") + 6, font.getHeight() * 1 + 10, 8, 8);
				g.setColor(255, 255, 255);
				g.drawRoundRect(xc - 3, yc - 6, font.stringWidth("Game Over") + 6, font.getHeight() * 1 + 10, 8, 8);
				g.setColor(255, 255, 0);
				g.drawString("Game Over", canvasWidth / 2 - font.stringWidth("Game Over") / 2 + 2, yc, Graphics.TOP | Graphics.LEFT);
				return;
			}
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			int yc = canvasHeight / 2 - (font.getHeight() * 3 + 10) / 2 + 5;
			g.setColor(87, 87, 87);
			g.fillRoundRect(60, yc - 6, 120, font.getHeight() * 3 + 5, 8, 8);
			g.setColor(255, 255, 255);
			g.drawRoundRect(60, yc - 6, 120, font.getHeight() * 3 + 5, 8, 8);
			g.setColor(255, 255, 0);
			--yc;
			g.drawString("Game Over.", this.getWidth() / 2, yc, Graphics.TOP | Graphics.HCENTER);
			g.drawString("Press 5", this.getWidth() / 2, yc + font.getHeight(), Graphics.TOP | Graphics.HCENTER);
			g.drawString("To continue", this.getWidth() / 2, yc + font.getHeight() * 2, Graphics.TOP | Graphics.HCENTER);
			return;
		}

		if (!active && !askRetry) { //paused
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			int yc = canvasHeight / 2 - (font.getHeight() * 3 + 10) / 2;
			g.setColor(87, 87, 87);
			g.fillRoundRect(60, yc - 6, 120, font.getHeight() * 3 + 10 + 6, 8, 8);
			g.setColor(255, 255, 255);
			g.drawRoundRect(60, yc - 6, 120, font.getHeight() * 3 + 10 + 6, 8, 8);
			g.setColor(255, 255, 0);
			--yc;

			g.drawString("Game Paused", this.getWidth() / 2, yc, Graphics.TOP | Graphics.HCENTER);
			g.drawString("Press any key", this.getWidth() / 2, yc + 5 + font.getHeight(), Graphics.TOP | Graphics.HCENTER);
			g.drawString("To Continue", this.getWidth() / 2, yc + 10 + font.getHeight() * 2, Graphics.TOP | Graphics.HCENTER);
			return;
		}

		if (levelComplete) {
			g.setFont(font);
			int xc, yc;
			xc = canvasWidth / 2 - font.stringWidth(" Level " + level + " Complete") / 2;
			yc = canvasHeight / 2 - (font.getHeight() * 1 + 10) / 2;
			g.setColor(87, 87, 87);
			g.fillRoundRect(xc - 3, yc - 6, font.stringWidth(" Level " + level + " Complete") + 6, font.getHeight() * 1 + 10, 8, 8);
			g.setColor(255, 255, 255);
			g.drawRoundRect(xc - 3, yc - 6, font.stringWidth(" Level " + level + " Complete") + 6, font.getHeight() * 1 + 10, 8, 8);
			g.setColor(255, 255, 0);

			// After an easy run carries on into hard, levels are numbered 5 to 8 by adding 4.
			if (difficulty.equals("easy") || switchedToHard) {
				if (!switchedToHard) {
					xc = canvasWidth / 2 - font.stringWidth(" Level " + level + " Complete") / 2;
					g.drawString(" Level " + level + " Complete", xc, yc, Graphics.TOP | Graphics.LEFT);
				} else {
					xc = canvasWidth / 2 - font.stringWidth(" Level " + (level + 4) + " Complete") / 2;
					g.drawString(" Level " + (level + 4) + " Complete", xc, yc, Graphics.TOP | Graphics.LEFT);
				}
			} else {
				xc = canvasWidth / 2 - font.stringWidth(" Level " + level + " Complete") / 2;
				g.drawString(" Level " + level + " Complete", xc, yc, Graphics.TOP | Graphics.LEFT);
			}
			return;
		}

		if (outOfFuel) {
			g.setFont(font);
			int xc, yc;
			xc = canvasWidth / 2 - font.stringWidth("Out of fuel") / 2;
			yc = canvasHeight / 2 - (font.getHeight() * 1 + 10) / 2;
			g.setColor(87, 87, 87);
			g.fillRoundRect(xc - 3, yc - 6, font.stringWidth("Out of fuel") + 6, font.getHeight() * 1 + 10, 8, 8);
			g.setColor(255, 255, 255);
			g.drawRoundRect(xc - 3, yc - 6, font.stringWidth("Out of fuel") + 6, font.getHeight() * 1 + 10, 8, 8);
			g.setColor(255, 255, 0);
			g.drawString("Out of fuel", canvasWidth / 2 - font.stringWidth("Out of fuel") / 2 + 2, yc, Graphics.TOP | Graphics.LEFT);
			return;
		}

		if (askRetry) {
			g.setColor(87, 87, 87);
			g.translate(0, 110);
			g.fillRoundRect(1, 133, this.getWidth() - 2, 74, 10, 10);
			g.setColor(255, 255, 255);
			g.drawRoundRect(1, 133, this.getWidth() - 2, 74, 10, 10);
			g.drawRoundRect(2, 134, this.getWidth() - 4, 72, 10, 10);
			Font promptFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
			g.setFont(promptFont);
			g.setColor(255, 255, 255);
			g.drawString("Do you want to try again", canvasWidth / 2 - promptFont.stringWidth("Do you want to try again") / 2, 152, Graphics.TOP | Graphics.LEFT);
			Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
			g.setFont(font);
			g.translate(0, -110);

			g.drawString("Yes", 5, this.getHeight() - 5, Graphics.BOTTOM | Graphics.LEFT);
			g.drawString("No", this.getWidth() - 5, this.getHeight() - 5, Graphics.BOTTOM | Graphics.RIGHT);
		}
	}

	/**
	 * Soft keys arrive as raw codes: -7 is the right soft key and -6 the left, and -10 is ignored.
	 * Back opens the level menu; Menu returns to the main menu.
	 */
	private void handleHighScoreKey(int keyCode) {
		switch (keyCode) {
			case -10:
				return;
			case -7:	//right soft key, "Back"
				app.currentScreen = "menu";
				app.levelMode = 2;
				showSubMenu();
				paintState = stateMenu;
				app.display.setCurrent(this);
				return;
			case -6:	//left soft key, "Menu"
				app.currentScreen = "menu";
				resetMenuSelection();
				paintState = stateMenu;
				app.display.setCurrent(this);
				repaint();
				return;
			default:
				return;
		}
	}

	/**
	 * Soft keys are tested first; any other key is mapped to a game action for moving and
	 * choosing. Each move calls showBlur, so the blur marks the change for 300 ms.
	 */
	private void handleMenuKey(int keyCode) {
		switch (keyCode) {
			case -10:
				return;
			case -7:	//back
				// Right soft key: from the level menu it returns to the main menu; on the main
				// menu it opens or closes the exit box.
				if (mainMenuShown == false) {
					resetMenuSelection();
					repaint();
				} else if (exitConfirmShown) {
					exitConfirmShown = false;
				} else {
					exitConfirmShown = true;
				}
				repaint();
				return;
			case -6:
				if (exitConfirmShown) {
					//shows the advert and exits
					app.destroyApp(false);
					vservConfigHashTable = new Hashtable();
					vservConfigHashTable.put("showAt", "both");
					vservConfigHashTable.put("appId_end", "YOUR_APP_ID");
					vservConfigHashTable.put("categoryId", "22");
					vservConfigHashTable.put("viewMandatory_end", "true");
					new VSERV_BCI_CLASS_000(app, vservConfigHashTable).showAtEnd();
					return;
				}
				if (mainMenuShown) {
					//the sound item switches between "sound on" and "sound off"
					if ((menuSelection == 3) && (extendedMenu == false)) {
						// Sound takes two adjacent strip rows, on then off: 3 and 4 in the normal
						// menu, 4 and 5 in the extended one. Choosing it flips soundOn, stores the
						// setting and moves the selection to the other row; turning sound on
						// restarts track 1.
						soundOn = false;
						toggleSound();
						app.stopMusic();
						++menuSelection;
						repaint();
						return;
					}
					if ((menuSelection == 4) && (extendedMenu == false)) {
						soundOn = true;
						toggleSound();
						--menuSelection;
						repaint();
						app.stopMusic();
						app.playTrack(1);
						return;
					}
					if ((menuSelection == 4) && (extendedMenu == true)) {
						soundOn = false;
						toggleSound();
						app.stopMusic();
						++menuSelection;
						repaint();
						return;
					}
					if ((menuSelection == 5) && (extendedMenu == true)) {
						soundOn = true;
						toggleSound();
						--menuSelection;
						repaint();
						app.stopMusic();
						app.playTrack(1);
						return;
					}
					app.select(menuSelection, extendedMenu);
					return;
				}
				//level menu
				app.selectLevel(menuSelection);
				return;
			default:
				switch (getGameAction(keyCode)) {
					case FullCanvas.LEFT:
						if (exitConfirmShown == false) {
							if (mainMenuShown) {
								if (extendedMenu == false) {
									// Left steps back and wraps from 0 to 6 (normal) or 7
									// (extended), skipping the sound row that does not match
									// soundOn: in the normal menu with sound off, left from 4
									// lands on 2, and with sound on, left from 5 lands on 3.
									if (menuSelection > 0) {
										if ((menuSelection == 4) && (soundOn == false)) {
											menuSelection -= 2;
										} else if ((menuSelection == 5) && (soundOn == true)) {
											menuSelection -= 2;
										} else {
											menuSelection--;
										}
									} else {
										menuSelection = 6;
									}
									showBlur();
								} else {
									if (menuSelection > 0) {
										if ((menuSelection == 5) && (soundOn == false)) {
											menuSelection -= 2;
										} else if ((menuSelection == 6) && (soundOn == true)) {
											menuSelection -= 2;
										} else {
											menuSelection--;
										}
									} else {
										menuSelection = 7;
									}
									showBlur();
								}
							} else {
								// The level menu has two items, so left and right both toggle
								// between them.
								if (menuSelection == 0) {
									menuSelection = 1;
								} else {
									menuSelection = 0;
								}
								showBlur();
							}
						}
						repaint();
						serviceRepaints();
						return;
					case FullCanvas.RIGHT:
						if (exitConfirmShown == false) {
							if (mainMenuShown) {
								if (extendedMenu == false) {
									// Right mirrors left: in the normal menu with sound off it
									// jumps from 2 to 4, with sound on from 3 to 5, and it wraps
									// from 6 to 0.
									if (menuSelection < 6) {
										if ((menuSelection == 2) && (soundOn == false)) {
											menuSelection += 2;
										} else if ((menuSelection == 3) && (soundOn == true)) {
											menuSelection += 2;
										} else {
											menuSelection++;
										}
									} else {
										menuSelection = 0;
									}
									showBlur();
								} else {
									if (menuSelection < 7) {
										if ((menuSelection == 3) && (soundOn == false)) {
											menuSelection += 2;
										} else if ((menuSelection == 4) && (soundOn == true)) {
											menuSelection += 2;
										} else {
											menuSelection++;
										}
									} else {
										menuSelection = 0;
									}
									showBlur();
								}
							} else {
								if (menuSelection == 0) {
									menuSelection = 1;
								} else {
									menuSelection = 0;
								}
								showBlur();
							}
						}
						repaint();
						serviceRepaints();
						return;
					// FIRE repeats the left soft key's choices but does nothing while the exit box
					// is up.
					case FullCanvas.FIRE:
						if (exitConfirmShown == false) {
							if (mainMenuShown) {
								if ((menuSelection == 3) && (extendedMenu == false)) {
									soundOn = false;
									toggleSound();
									app.stopMusic();
									++menuSelection;
									repaint();
									return;
								}
								if ((menuSelection == 4) && (extendedMenu == false)) {
									soundOn = true;
									toggleSound();
									--menuSelection;
									repaint();
									app.stopMusic();
									app.playTrack(1);
									return;
								}
								if ((menuSelection == 4) && (extendedMenu == true)) {
									soundOn = false;
									toggleSound();
									app.stopMusic();
									++menuSelection;
									repaint();
									return;
								}
								if ((menuSelection == 5) && (extendedMenu == true)) {
									soundOn = true;
									toggleSound();
									--menuSelection;
									repaint();
									app.stopMusic();
									app.playTrack(1);
									return;
								}
								app.select(menuSelection, extendedMenu);
								return;
							}
							//level menu
							app.selectLevel(menuSelection);
						}
						break;
					default:
						break;
				}
				return;
		}
	}

	/**
	 * Soft keys are handled first and the same key is then also tested as a game action, so every
	 * press ends with updateCursor and a repaint.
	 */
	private void handleNameKey(int keyCode) {
		switch (keyCode) {
			case -7:	//cancel
				app.currentScreen = "menu";
				extendedMenu = false;
				active = false;
				resetMenuSelection();
				paintState = stateMenu;
				app.display.setCurrent(this);
				app.playTrack(1);
				break;
			case -6:	//submit
				if (enteredName.length() > 0) {
					app.submit(enteredName);
					app.playTrack(1);
				}
				break;
			default:
				break;
		}
		//cursor movement on the on-screen keyboard; the submit key sits in column 9 of the last row
		switch (getGameAction(keyCode)) {
			case FullCanvas.UP:
				if (cursorRow > 0) {
					// From the submit key, up returns to the saved column on row 3, using column 8
					// if the saved column is 9; from row 0, up jumps to submit and remembers the
					// column.
					if (cursorRow == 3 && cursorCol == 9) {
						if (savedCursorCol == 9) {
							cursorCol = 8;
							savedCursorCol = 8;
							break;
						}
						cursorCol = savedCursorCol;
						break;
					}
					cursorRow--;
					break;
				}
				if (cursorRow == 0) {
					savedCursorCol = cursorCol;
					cursorCol = 9;
					cursorRow = 3;
				}
				break;
			case FullCanvas.LEFT:
				if (cursorCol > 0) {
					cursorCol--;
					break;
				}
				// Left from column 0 wraps to 9, but on row 3 it stops at 8, and right skips
				// column 9 there, so submit is reached only by up or down.
				cursorCol = 9;
				if (cursorRow == 3 && cursorCol == 9) {
					cursorCol = 8;
				}
				break;
			case FullCanvas.RIGHT:
				if (cursorCol < 9) {
					cursorCol++;
					if (cursorRow == 3 && cursorCol == 9) {
						cursorCol = 0;
					}
					break;
				}
				cursorCol = 0;
				break;
			case FullCanvas.DOWN:
				if (cursorRow < 3) {
					cursorRow++;
					break;
				}
				// Down from submit goes to row 0 at the saved column; down from another row-3 key
				// moves to submit and saves the column.
				if (cursorRow == 3 && cursorCol == 9) {
					cursorRow = 0;
					cursorCol = savedCursorCol;
					break;
				}
				if (cursorRow == 3 && cursorCol <= 8) {
					savedCursorCol = cursorCol;
					cursorCol = 9;
				}
				break;
			case FullCanvas.FIRE:
				pressKey();
				break;
			default:
				break;
		}
		updateCursor();
		repaint();
	}

	/**
	 * Direction keys first resume a paused game unless the retry dialog is up; UP may be held
	 * during the countdown, but LEFT, RIGHT and DOWN are ignored until it ends. The key is then
	 * also checked as a raw soft key code.
	 */
	private void handleGameKey(int keyCode) {
		switch (getGameAction(keyCode)) {
			case FullCanvas.UP:
				if (!active && !askRetry) {
					active = true;
				}
				if (!gameOver) {
					upHeld = true;
					if (downHeld) {
						downHeld = false;
					}
				}
				repaint();
				break;
			case FullCanvas.LEFT:
				if (!active && !askRetry) {
					active = true;
				}
				if (!gameOver && !countingDown) {
					leftHeld = true;
					rightHeld = false;
				}
				repaint();
				break;
			case FullCanvas.RIGHT:
				if (!active && !askRetry) {
					active = true;
				}
				if (!gameOver && !countingDown) {
					rightHeld = true;
					leftHeld = false;
				}
				repaint();
				break;
			case FullCanvas.DOWN:
				if (!active && !askRetry) {
					active = true;
				}
				if (!gameOver && !countingDown) {
					downHeld = true;
					upHeld = false;
				}
				repaint();
				break;
			// FIRE only resumes when paused; otherwise it brakes by setting downHeld.
			case FullCanvas.FIRE:
				if (!active && !askRetry) {
					active = true;
					break;
				}
				if (!gameOver && !countingDown && !downHeld) {
					downHeld = true;
				}
				break;
			default:
				break;
		}
		switch (keyCode) {
			case -10:
				return;
			case -7:	//"No" on the retry dialog
				if (!gameOver && askRetry) {
					askRetry = false;
					gameOver = true;
					bonusScore = 0;
					showBanner = true;
					bannerY = 1;
					repaint();
				}
				return;
			case -6:
				// Left soft key: after a game over with no score it goes to the main menu; on the
				// retry dialog it replays the level with attempts raised and bonus cleared; in any
				// other case it leaves for the menu with extendedMenu set.
				if (gameOver && score <= 0) {
					app.currentScreen = "menu";
					resetMenuSelection();
					menuSelection = 0;
					active = false;
					app.stopMusic();
					app.playTrack(1);
					paintState = stateMenu;
					repaint();
					return;
				}
				if (askRetry) { //"Yes" on the retry dialog
					askRetry = false;
					attempts++;
					bonusScore = 0;
					startNextLevel(false);
					app.stopMusic();
					app.playTrack(4);
					return;
				}
				app.currentScreen = "menu";
				resetMenuSelection();
				menuSelection = 0;
				extendedMenu = true;
				active = false;
				app.stopMusic();
				app.playTrack(1);
				paintState = stateMenu;
				repaint();
				return;
			case Canvas.KEY_NUM5:
				// 5 opens name entry only after a game over whose score makes the table;
				// startNameEntry runs before the state change so the cursor is ready for the first
				// paint.
				if (gameOver && isHighScore()) {
					app.stopMusic();
					app.playTrack(1);
					startNameEntry(score);
					app.currentScreen = "textinput";
					paintState = stateTextInput;
					repaint();
				}
				return;
			default:
				return;
		}
	}

	/**
	 * Points the table arrays at the easy (type 1) or hard (type 2) table of app.scores; for
	 * another type they stay empty. If app.playerName appears with exactly this score, the table
	 * is shown, otherwise the menu.
	 */
	public final void checkScoreEntry(RoadRacerCanvas game, int type) {
		highScoreNames = new String[5];
		highScores = new int[5];
		if (type == 1) {
			highScoreNames = app.scores.easyNames;
			highScores = app.scores.easyScores;
		} else if (type == 2) {
			highScoreNames = app.scores.hardNames;
			highScores = app.scores.hardScores;
		}
		String name = app.playerName;
		int score = game.score;
		qualifies = false;
		for (int i = 0; i < 5; ++i) {
			if (highScoreNames[i] != null && highScoreNames[i].equals(name) && highScores[i] == score) {
				qualifies = true;
				break;
			}
		}
		if (qualifies) {
			paintState = stateHighScore;
			app.display.setCurrent(this);
			repaint();
			return;
		}
		paintState = stateMenu;
		app.display.setCurrent(this);
	}

	/**
	 * Loads the chosen table the same way as checkScoreEntry but clears qualifies and leaves
	 * paintState on the menu.
	 */
	public final void showHighScores(int type) {
		qualifies = false;
		highScoreNames = new String[5];
		highScores = new int[5];
		if (type == 1) {
			highScoreNames = app.scores.easyNames;
			highScores = app.scores.easyScores;
		} else if (type == 2) {
			highScoreNames = app.scores.hardNames;
			highScores = app.scores.hardScores;
		}
		paintState = stateMenu;
		repaint();
	}

	/**
	 * Adds 5 to app.imagesLoaded when all load; a failure stops at that image, as in loadImages.
	 */
	public final void loadMenuImages() {
		menuSelection = 0;
		try {
			menuImage = Image.createImage("/menu.png");
			app.imagesLoaded++;
			menuBgImage = Image.createImage("/menu_bg.png");
			app.imagesLoaded++;
			blurImage = Image.createImage("/blur.png");
			app.imagesLoaded++;
			levelImage = Image.createImage("/level.png");
			app.imagesLoaded++;
			copyrightImage = Image.createImage("/copyright.png");
			app.imagesLoaded++;
		} catch (Exception ex) {
			System.out.println("failed loading images ");
		}
	}

	private void resetMenuSelection() {
		menuSelection = 0;
		mainMenuShown = true;
	}

	public final void showSubMenu() {
		//show level menu
		menuSelection = 0;
		mainMenuShown = false;
		paintState = stateMenu;
		repaint();
	}

	private void toggleSound() {
		// soundSetting is 0 while sound is on and 1 while off, so callers set soundOn before
		// calling this.
		if (soundOn) app.scores.soundSetting = 0;
		else
			app.scores.soundSetting = 1;
	}

	//shows the blur over the menu bar and hides it again after 300 ms.
	private void showBlur() {
		// A java.util.Timer cannot schedule again after cancel, so a new one is made; canceling
		// first drops a blur still pending from an earlier move, leaving only the latest.
		blurShown = true;
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timer.schedule(new GameTimerTask(this), 300L);
	}

	private void drawBlur(Graphics g) {
		g.drawImage(blurImage, 0, 265, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Clears the blur and redraws the menu; canceling the timer also ends that timer's thread.
	 */
	public final void hideBlur() {
		blurShown = false;
		timer.cancel();
		paintState = stateMenu;
		repaint();
	}

	/**
	 * Prepares name entry: empty name, the 146 by 98 buffer size that drawNameInput uses, and the
	 * keyboard image. It also starts a second thread on this canvas's run method.
	 */
	public final void initKeyboard() {
		enteredName = "";

		bufferWidth = 146;
		bufferHeight = 98;
		try {
			keyboardImage = Image.createImage("/keyboard.png");
			app.imagesLoaded++;
		} catch (IOException ex) {
			System.err.println("Failed loading images!");
		}
		keyboardThread = new Thread(this);
		keyboardThread.start();
	}

	/**
	 * The cursor starts on "a" (row 1, column 0) with shift on and firstInput set, so the first
	 * letter is capitalized and shift then turns off: typing a then b gives "Ab".
	 */
	private void startNameEntry(int finalScore) {
		this.finalScore = finalScore;

		shiftOn = true;
		firstInput = true;
		cursorX = keyboardX;
		cursorY = keyboardY;
		cursorCol = 0;
		cursorRow = 1;
		savedCursorCol = 0;
		cursorWidth = keyWidth;
		cursorHeight = keyHeight;

		updateCursor();
	}

	/**
	 * Letters are appended only while the name is shorter than maxNameLength, 6.
	 */
	private void pressKey() {
		if (((cursorRow == 3 && cursorCol <= 5) || cursorRow < 3) && enteredName.length() < maxNameLength) {
			//append the new char to the string.
			if (shiftOn == false) {
				enteredName = enteredName + keyboardChars[cursorRow][cursorCol];
			} else {
				enteredName = enteredName + keyboardChars[cursorRow][cursorCol].toUpperCase();
				if (firstInput) {
					shiftOn = false;
				}
				firstInput = false;
			}
		}
		//special keys.
		if (cursorRow == 3) {
			// Pressing shift by hand clears firstInput, so a manual shift stays on until pressed
			// again.
			if (cursorCol == 6) {
				//shift
				if (shiftOn) {
					shiftOn = false;
				} else {
					shiftOn = true;
				}
				firstInput = false;
				return;
			} else if (cursorCol == 7) {
				//backspace
				if (enteredName.length() > 0) {
					enteredName = enteredName.substring(0, enteredName.length() - 1);
				}
			} else if (cursorCol == 8) {
				//clear
				enteredName = "";
			} else if (cursorCol == 9) {
				//submit
				if (enteredName.length() > 0) {
					app.submit(enteredName);
				}
			}
		}
	}

	/**
	 * Row 3 columns 6 to 9 use the fixed special-key rectangles; every other cell uses the grid
	 * formula, e.g. row 2 column 3 gives x 8 + 36 + 3 = 47 and y 5 + 24 + 10 = 39.
	 */
	private void updateCursor() {
		if (cursorRow == 3) {
			if (cursorCol == 6) {
				//shift
				cursorX = shiftKeyX;
				cursorWidth = shiftKeyWidth;
				cursorY = shiftKeyY;
				cursorHeight = shiftKeyHeight;
				return;
			}
			if (cursorCol == 7) {
				//backspace
				cursorX = backspaceKeyX;
				cursorWidth = backspaceKeyWidth;
				cursorY = backspaceKeyY;
				cursorHeight = backspaceKeyHeight;
				return;
			}
			if (cursorCol == 8) {
				//clear
				cursorX = clearKeyX;
				cursorWidth = clearKeyWidth;
				cursorY = clearKeyY;
				cursorHeight = clearKeyHeight;
				return;
			}
			if (cursorCol == 9) {
				//submit
				cursorX = submitKeyX;
				cursorWidth = submitKeyWidth;
				cursorY = submitKeyY;
				cursorHeight = submitKeyHeight;
				return;
			}

			cursorWidth = keyWidth;
			cursorHeight = keyHeight;
			cursorX = keyboardX + cursorWidth * cursorCol + cursorCol * keyGapX;
			cursorY = keyboardY + cursorHeight * cursorRow + cursorRow * keyGapY;
			return;
		}
		cursorWidth = keyWidth;
		cursorHeight = keyHeight;
		cursorX = keyboardX + cursorWidth * cursorCol + cursorCol * keyGapX;
		cursorY = keyboardY + cursorHeight * cursorRow + cursorRow * keyGapY;
	}

	/**
	 * A failure leaves splashImage null, and drawSplash then draws only the white background.
	 */
	public final void loadSplash() {
		//loads the splash related images.
		try {
			splashImage = Image.createImage("/splash.png");
			copyrightImage = Image.createImage("/copyright.png");
		} catch (IOException ec) {
			System.err.println("Failed loading images!");
		}
	}

	private void handleSplashKey(int keyCode) {
		// With the exit box up any key exits; otherwise only 5 moves on to the menu with track 1.
		if (exitConfirmShown) {
			//quit the app
			app.destroyApp(false);
			vservConfigHashTable = new Hashtable();
			vservConfigHashTable.put("showAt", "both");
			vservConfigHashTable.put("appId_end", "YOUR_APP_ID");
			vservConfigHashTable.put("categoryId", "22");
			vservConfigHashTable.put("viewMandatory_end", "true");
			new VSERV_BCI_CLASS_000(app, vservConfigHashTable).showAtEnd();
			return;
		}
		if (keyCode == Canvas.KEY_NUM5) {
			//switch to the menu screen display.
			paintState = stateMenu;
			app.stopMusic();
			app.playTrack(1);
			repaint();
		}
	}

	private void drawSplash(Graphics g) {
		int x, y;
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		x = (this.getWidth() - canvasWidth) / 2;
		y = (this.getHeight() - canvasHeight) / 2;
		if (splashImage != null) {
			g.drawImage(splashImage, x, y, Graphics.TOP | Graphics.LEFT);
			g.setColor(0, 0, 0);
			g.fillRect(0, this.getHeight() - 13, this.getWidth(), 13);
			g.drawImage(copyrightImage, this.getWidth() / 2, this.getHeight() - 13, Graphics.TOP | Graphics.HCENTER);
			g.setColor(0xffffff);
			g.drawString("Press 5", this.getWidth() / 2, this.getHeight() - 3 - 12, Graphics.BOTTOM | Graphics.HCENTER);
		}
	}

	/**
	 * Each paint advances splashTicks and calls repaint, so the logo screen keeps redrawing
	 * itself: app.javaLogo shows until more than 50 ticks, then app.logo, and past 100 ticks the
	 * state becomes the splash screen.
	 */
	private void drawLogo(Graphics g) {
		splashTicks++;
		int x, y;
		if (splashState == "logo") {
			try {
				g.setColor(255, 255, 255);
				g.fillRect(0, 0, this.getWidth(), this.getHeight());
				x = this.getWidth() / 2 - app.logo.getWidth() / 2;
				y = this.getHeight() / 2 - app.logo.getHeight() / 2;
				g.drawImage(app.logo, x, y, Graphics.TOP | Graphics.LEFT);
			} catch (Exception ex) {
				System.out.println(" failed loading images in paint........ " + ex);
			}
		} else if (splashState == "javalogo") {
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, this.getWidth(), this.getHeight());
			x = this.getWidth() / 2 - app.javaLogo.getWidth() / 2;
			y = this.getHeight() / 2 - app.javaLogo.getHeight() / 2;
			g.drawImage(app.javaLogo, x, y, Graphics.TOP | Graphics.LEFT);
			if (splashTicks > 50) {
				splashState = "logo";
			}
		}
		if (splashTicks > 100) {
			paintState = stateSplash;
		}
		repaint();
	}

	/**
	 * Right soft key returns to the menu and resets the page; UP and DOWN move between help pages
	 * 0 and 1, and any key repaints.
	 */
	private void handleInfoKey(int keyCode) {
		switch (keyCode) {
			case -10:
				return;
			case -7:	//back
				helpPage = 0;
				menuSelection = 0;
				paintState = stateMenu;
				repaint();
				break;
			default:
				break;
		}
		switch (getGameAction(keyCode)) {
			case FullCanvas.UP:
				if (helpPage > 0) --helpPage;
				repaint();
				return;
			case FullCanvas.DOWN:
				if (helpPage < 1) ++helpPage;
				repaint();
				return;
			default:
				repaint();
				return;
		}
	}

	private void drawInfo(Graphics g) {
		int startY;
		Font textFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		Font bigFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
		g.setColor(193, 217, 246);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		g.setColor(30, 109, 206);
		g.fillRect(0, 0, this.getWidth(), 25);
		g.setColor(193, 217, 246);
		if (app.currentScreen == "abtScreen") {
			startY = 31;
			int i = 0;
			g.setColor(193, 217, 246);
			g.setFont(bigFont);
			g.drawString("ABOUT", this.getWidth() / 2, 1, Graphics.TOP | Graphics.HCENTER);
			g.setColor(0, 0, 0);
			g.setFont(textFont);
			g.drawString("Copyright :", 10, startY + i, Graphics.TOP | Graphics.LEFT);
			i += 25;
			g.drawString("Acme Studio Inc.", 10, startY + i, Graphics.TOP | Graphics.LEFT);
			i += 10;
			g.drawString(" ", 10, startY + i, Graphics.TOP | Graphics.LEFT);
			i += 25;
			g.drawString("URL : ", 10, startY + i, Graphics.TOP | Graphics.LEFT);
			i += 25;
			g.drawString("www.acmestudio", 10, startY + i, Graphics.TOP | Graphics.LEFT);
			i += 25;
			g.drawString("example", 10, startY + i, Graphics.TOP | Graphics.LEFT);
			i += 10;
			g.drawString(" ", 10, startY + i, Graphics.TOP | Graphics.LEFT);
			i += 25;
			g.drawString("Support :", 10, startY + i, Graphics.TOP | Graphics.LEFT);
			i += 25;
			g.drawString("support@acmestudio", 10, startY + i, Graphics.TOP | Graphics.LEFT);
			i += 25;
			g.drawString("example", 10, startY + i, Graphics.TOP | Graphics.LEFT);
			i += 10;
			g.drawString(" ", 10, startY + i, Graphics.TOP | Graphics.LEFT);
			i += 25;
			g.drawString("Overdrive 2 :", 10, startY + i, Graphics.TOP | Graphics.LEFT);
			i += 25;
			g.drawString("Version 1.0", 10, startY + i, Graphics.TOP | Graphics.LEFT);
		} else if (app.currentScreen == "instScreen") {
			startY = 31;
			int i = 0;
			if (helpPage == 0) {
				g.setColor(193, 217, 246);
				g.setFont(bigFont);
				g.drawString("INSTRUCTIONS", this.getWidth() / 2, 1, Graphics.TOP | Graphics.HCENTER);
				g.setColor(0, 0, 0);
				g.setFont(textFont);
				g.drawString("The Manic Monday Blues", 10, startY + i, Graphics.TOP | Graphics.LEFT);
				i += 25;
				g.drawString("grow ambitious and have", 10, startY + i, Graphics.TOP | Graphics.LEFT);
				i += 25;
				g.drawString("now started stalking you", 10, startY + i, Graphics.TOP | Graphics.LEFT);
				i += 25;
				g.drawString("all week long. In ", 10, startY + i, Graphics.TOP | Graphics.LEFT);
				i += 25;
				g.drawString("between a thankless job,", 10, startY + i, Graphics.TOP | Graphics.LEFT);
				i += 25;
				g.drawString("long hours and urban", 10, startY + i, Graphics.TOP | Graphics.LEFT);
				i += 25;
				g.drawString("insanity, there remains", 10, startY + i, Graphics.TOP | Graphics.LEFT);
				i += 25;
				g.drawString("one final refuge, HOME.", 10, startY + i, Graphics.TOP | Graphics.LEFT);
				i += 25;
				g.drawString("Cut through the gridlock,", 10, startY + i, Graphics.TOP | Graphics.LEFT);
				i += 25;
				g.drawString("run wild, and get home", 10, startY + i, Graphics.TOP | Graphics.LEFT);
				i += 25;
				g.drawString("while the dinner's still", 10, startY + i, Graphics.TOP | Graphics.LEFT);
				//down arrow at the bottom
				int bottomX = (this.getWidth() - 6) / 2;
				// After the 105-pixel translate the arrow's rectangles start at y 98 + 105, about
				// 308 pixels down the screen.
				g.translate(0, 105);
				g.drawRect(bottomX, 98 + 105, 7, 1);
				g.drawRect(bottomX + 1, 99 + 105, 5, 1);
				g.drawRect(bottomX + 2, 100 + 105, 3, 1);
				g.drawRect(bottomX + 3, 101 + 105, 1, 1);
				g.translate(0, -105);
			} else if (helpPage == 1) {
				g.setColor(193, 217, 246);
				g.setFont(bigFont);
				g.drawString("INSTRUCTIONS", this.getWidth() / 2, 1, Graphics.TOP | Graphics.HCENTER);
				g.setColor(0, 0, 0);
				g.setFont(textFont);
				i = 0;
				g.drawString("warm. And while you still", 10, startY + i, Graphics.TOP | Graphics.LEFT);
				i += 25;
				g.drawString("are busy flying high keep,", 10, startY + i, Graphics.TOP | Graphics.LEFT);
				i += 25;
				g.drawString("an eye on the fuel tank", 10, startY + i, Graphics.TOP | Graphics.LEFT);
				i += 25;
				g.drawString("Use Keys 4(Left) to move", 10, startY + i, Graphics.TOP | Graphics.LEFT);
				i += 25;
				g.drawString("left, 6(Right) to move", 10, startY + i, Graphics.TOP | Graphics.LEFT);
				i += 25;
				g.drawString("right, 8(Down) to Brake", 10, startY + i, Graphics.TOP | Graphics.LEFT);
				i += 25;
				g.drawString("and 2(Up) to accelerate,", 10, startY + i, Graphics.TOP | Graphics.LEFT);
				i += 25;
				g.drawString("5(Fire) to sudden Brake.", 10, startY + i, Graphics.TOP | Graphics.LEFT);

				//up arrow at the top
				int bottomX = (this.getWidth() - 8) / 2;
				g.drawRect(bottomX, 30, 7, 1);
				g.drawRect(bottomX + 1, 29, 5, 1);
				g.drawRect(bottomX + 2, 28, 3, 1);
				g.drawRect(bottomX + 3, 27, 1, 1);
			}
		}
		Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
		g.setColor(0, 0, 0);
		g.setFont(font);
		g.drawString("Back", this.getWidth() - 2, this.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
	}
}
