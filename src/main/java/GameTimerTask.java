/*
 * Scheduled timer task whose every run calls hideBlur on the game canvas it was built with.
 */
import java.util.TimerTask;

public final class GameTimerTask extends TimerTask{

    private final RoadRacerCanvas game;
    
    GameTimerTask(RoadRacerCanvas game){
        this.game = game;
    }

    @Override
    public final void run(){
        game.hideBlur();
    }
}
