/*
 * A MIDlet for a road racing game that sets up the display, saved scores, game canvas, images and
 * MIDI players, then turns menu positions into canvas paint states, screen names and music
 * changes. VSERV_BCI_orgApp_Start_000 does the setup: it loads scores, builds the canvas through
 * initiate, shows the logo splash and loads sound. select and selectLevel share levelMode: select
 * sets it and opens the sub menu, and selectLevel reads it to either start a race or show a score
 * table. loadsound must run before playTrack or stopMusic, since both call the players directly.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class roadracer extends MIDlet 
{
//Instance Variables

	public Display display;
	
	/**
	 * Built in initiate; nearly every method here dereferences it, so it must exist before any
	 * menu or submit call.
	 */
	public RoadRacerCanvas game;
        
        /**
         * Obtained from SaveData.getInstance; submit adds entries to it, destroyApp saves it, and
         * its soundSetting decides whether sound starts on.
         */
        public SaveData scores;
        
        public String playerName;
	        
	public boolean started;

	public Image javaLogo;
	public Image logo;
	
	public int imagesLoaded;
	/**
	 * Set by select: 1 makes selectLevel start a race, 2 makes it show a high score table.
	 */
	public int levelMode;
	
	public String currentScreen;
	
	/**
	 * The four players are created by loadsound; musicTrack holds the last track number passed to
	 * playTrack (1 menu, 2 lose, 3 win, 4 in game).
	 */
	public Player menu_theme;
	public Player Lose;
	public Player Win;
	public Player ingame;
	public int musicTrack;
	
	/**
	 * Rebuilt on every startApp call and passed to VSERV_BCI_CLASS_000.
	 */
	static Hashtable vservConfigHashTable;
	
//Constructor
	
	public roadracer ()
	{
	
	}
	
	public void VSERV_BCI_orgApp_Start_001()  throws MIDletStateChangeException
	{
		
	}
	
	/**
	 * Creates the game canvas and prepares it
	 */
	
	public void initiate ()
	{		
		game=new RoadRacerCanvas(this);
		
		game.loadSplash();
		game.loadMenuImages();
		
		// The canvas starts each session with qualifies cleared, before keys are set up.
		game.qualifies = false;
		game.initKeyboard();
		
	}

	public void pauseApp ()
	{

	}

	/**
	 * Ends the game, and destroys a game in memory
	 */
	
	public void destroyApp (boolean unconditional)
	{
            // Any exception in these steps is swallowed, and the steps after it are skipped.
            try {
                stopMusic();
                
                game.running = false;
                game.timer.cancel();
		
		// and then save the current HighScore.
		scores.save();
            }
 		catch (Exception e) 
 		{
		}
	}
	
	/**
	 * Stores the name typed in the textbox and adds the score to the high score table
	 */
	
	public void submit(String info)
	{
		playerName = info;
 		
		// Easy scores go to table 1; hard scores go to table 2 unless switchedToHard is set, in
		// which case they go to table 1, the same as easy.
		if(game.difficulty.equals("easy"))
		{
			scores.addScore(playerName, game.score, 1);
			currentScreen = "scorescreen";
			game.checkScoreEntry(game,1);
		}
		else if ( game.difficulty.equals("hard") )
		{
			if ( game.switchedToHard )
			{
				scores.addScore(playerName, game.score, 1);
				game.checkScoreEntry(game,1);
			}
			else
			{
				scores.addScore(playerName, game.score, 2);
				game.checkScoreEntry(game, 2);
			}
		}
	}
	
	/**
	 * Selects a command in the UI Menu
	 * @param point
	 * @param continue_game
	 */
       
	
	public void select(int point, boolean continue_game){
		
		System.out.println("IN SELECT : "+game.paintState+" point::::::::::::::: "+point+"  continue:::::::::::  "+continue_game+" main_menu "+game.mainMenuShown);
		// With continue_game true the menu has an extra first entry: 0 resumes the race, 1 new
		// game, 2 about, 3 instructions, 6 high scores, 7 exit. Without it: 0 new game, 1 about, 2
		// instructions, 5 high scores, 6 exit. Any other point does nothing.
		if(continue_game){
                    if( point==7 ){
                            game.exitConfirmShown=true;
                            game.paintState=game.stateMenu;
                            game.repaint();
                    }
                    else if( point==2 ){
                            currentScreen = "abtScreen";
                            game.paintState = game.stateInfo;
                            game.repaint();						
                    }
                    else if( point==3 ){
                            currentScreen = "instScreen";						
                            game.paintState = game.stateInfo;
                            game.repaint();
                    }
                    else if (point==6)
                    {
                        levelMode = 2;
							
			// Only opens the difficulty sub menu; the choice made there reaches selectLevel, which
			// uses the levelMode just set.
			game.showSubMenu();
			game.paintState = game.stateMenu;
			display.setCurrent(game);
                    }
                    else if ( point == 1 )
                    {
                        levelMode = 1;
							
			game.showSubMenu();
			game.paintState = game.stateMenu;
			display.setCurrent(game);
                    }
                    else if ( point == 0 )
                    {
                        
                        System.out.println("sumit sumit sumit ");
			// Resuming skips resetLevel, so the race goes on from its current state.
			currentScreen = "ingame";
						
			stopMusic();
			this.playTrack(4);
						
			game.extendedMenu = false;
			game.paintState = game.stateGame;
						
			game.repaint();
                    }
		}
		else{
			
                    if ( point == 6 )
                    {
			game.exitConfirmShown=true;
			game.paintState=game.stateMenu;
			game.repaint();
                    }
                    else if ( point == 1 )
                    {
			System.out.println("here in point for about...........................");
			currentScreen = "abtScreen";
							
			game.paintState = game.stateInfo;
			game.repaint();						
                    }
                    else if ( point == 2 )
                    {
			System.out.println("here in point for instruction...........................");
			currentScreen = "instScreen";
                        
			game.paintState = game.stateInfo;
						
			game.repaint();
                    }
                    else if ( point == 5 )
                    {
			levelMode = 2;
							
			game.showSubMenu();
			game.paintState = game.stateMenu;
			display.setCurrent(game);
                    }
                    else if ( point == 0 )
                    {				
			System.out.println("here in point 0");
			levelMode = 1;
						
			game.showSubMenu();
			game.paintState = game.stateMenu;
			display.setCurrent(game);
                    }
		}
	}
	
	/**
	 * Starts a level or shows the high scores for the chosen difficulty, depending on levelMode
	 * @param point
	 */
	
	public final void selectLevel(int point)
	{ 
		System.out.println("in select_level "+":: "+" SCREETYPE "+game.paintState+"                   "+point);
		if(levelMode == 1){
			// In race mode the in game track starts before the level is reset; point 0 picks easy
			// and any other value picks hard.
			stopMusic();
			this.playTrack(4);
			
			if(point == 0){
				currentScreen = "ingame";
				game.difficulty = "easy";							
				game.extendedMenu = false;	
				game.resetLevel();
							
				game.paintState = game.stateGame;			
				game.repaint();
			}			
			else{
				currentScreen = "ingame";
				game.difficulty = "hard";											
				game.extendedMenu = false;							
				game.resetLevel();
				
				game.paintState = game.stateGame;							
				game.repaint();
			}			
		}
		
		else if(levelMode == 2){
			// Point 0 shows table 1 (easy) and any other value shows table 2 (hard), the same
			// tables submit writes to.
			if(point == 0){
				currentScreen = "scoreScreen";
				
				game.showHighScores(1);
			}			
			else{
				currentScreen = "scoreScreen";
				
				game.showHighScores(2);
			}

			game.paintState = game.stateHighScore;
			display.setCurrent(game);									
		}		
	}
	
	
	public void loadsound()
	{
			try
			{
				// Resources are read from the root of the application jar. If any stream or player
				// fails, the catch leaves the players after it unset.
				InputStream menuStream=this.getClass().getResourceAsStream("/Overdrive_menu.mid");
				InputStream loseStream=this.getClass().getResourceAsStream("/Lose.mid");
				InputStream winStream=this.getClass().getResourceAsStream("/Win.mid");
				InputStream ingameStream=this.getClass().getResourceAsStream("/Overdrive_ingame.mid");
				
				menu_theme = Manager.createPlayer(menuStream,"audio/midi");
				Lose = Manager.createPlayer(loseStream,"audio/midi");
				Win = Manager.createPlayer(winStream,"audio/midi");
				ingame = Manager.createPlayer(ingameStream,"audio/midi");
				// Loop count -1 repeats the menu and in game themes without end; Win and Lose play
				// once.
				ingame.setLoopCount(-1);
				menu_theme.setLoopCount(-1);
				
				
			}
			catch(Exception e)
			{
				System.out.println("failed loading sound "+ e);
				
			}
		
	}
	
	public final void playTrack(int trackno)
	{
		// The track number is stored even when sound is off or the start fails.
		this.musicTrack = trackno;
		
		
		try
		{
			if(game.soundOn)
			{
				// Each case stops the other players before starting its own; a track number
				// outside 1 to 4 changes nothing.
				switch(this.musicTrack)
				{
					case 1:
							menu_theme.stop();
							Lose.stop();
							Win.stop();
							ingame.stop();
							menu_theme.start();
						break;
						
					case 2:
							menu_theme.stop();
							Lose.stop();
							Win.stop();
							ingame.stop();
							Lose.start();
						break;
						
					case 3:
							menu_theme.stop();
							Lose.stop();
							Win.stop();
							Win.start();
						break;
						
					case 4:
							menu_theme.stop();
							Lose.stop();
							Win.stop();
							ingame.stop();
							ingame.start();
						break;
						
				}
				
		
			}
			
		
		}
		catch(Exception e)
		{
			System.out.println("media exception" + e);
		}
		
	}
	
	public final void stopMusic()
	{
		try
		{
				// An exception on one player, such as an unset one, stops the calls after it.
				menu_theme.stop();
				ingame.stop();
				Lose.stop();
		}
		catch(Exception e)
		{
			System.out.println("media exception" + e);
		}
	}
	
	/**
	 * Loads the high scores, starts the canvas and loads images and sounds
	 */
	
	public void VSERV_BCI_orgApp_Start_000()
	{
		// Runtime state is reset here on each start call, not in the constructor.
		started = false;
		imagesLoaded = 0;
		levelMode = 1;		
		currentScreen = "";		
		
		display = Display.getDisplay(this);
		
		try {		
			
			// If this fails, scores stays null and the soundSetting read below throws, leaving
			// soundOn at the canvas default.
			scores = SaveData.getInstance(this);
                        
		} 
		catch (Exception e) {
			System.out.println("Error here" + e);
		}
		
		// The display is fetched before this so the canvas can be shown right after it is built.
		initiate();
		
		try{
			javaLogo = Image.createImage("/JavaPowered.png");
                        logo = Image.createImage("/logo.png");
		}
		catch(IOException ex){
			System.err.println("Failed loading images!");
		}		

		System.out.println("type:");
		
		// The splash sequence begins with the Java logo in the logo paint state.
		game.splashState = "javalogo";
		
		game.paintState=game.stateLogo;		
		display.setCurrent(game);
		
		loadsound();
		try{
			// A stored soundSetting of 0 means sound on; any other value means off.
			if(scores.soundSetting == 0)
				game.soundOn = true;
			else
				game.soundOn = false;
		}
		catch(Exception e)
		{
			System.out.println("aaaaaaaaaae" + e);
		}
                
		System.gc();
                
                
	}

        protected void startApp() {
            
                // The table holds display settings passed as strings, such as showing at both
                // points and requiring the start view.
                vservConfigHashTable =new Hashtable();
            vservConfigHashTable.put("showAt","both");
        vservConfigHashTable.put("appId_start","YOUR_APP_ID");
       vservConfigHashTable.put("categoryId","22");
        vservConfigHashTable.put("viewMandatory_start","true");

                     new VSERV_BCI_CLASS_000(this,vservConfigHashTable).showAtStart();
                     
               
            
        }
}
