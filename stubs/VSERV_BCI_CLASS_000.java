/*
 * Stand-in for the vserv ad SDK, an ad service that can't be had here: it shows no advert.
 * showAtStart goes on to the app's own start, which the SDK renamed VSERV_BCI_orgApp_Start_000;
 * showAtEnd ends the MIDlet.
 */
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public class VSERV_BCI_CLASS_000 {

    private final MIDlet app;

    public VSERV_BCI_CLASS_000(MIDlet app, Hashtable config) {
        this.app = app;
    }

    public void showAtStart() {
        ((roadracer) app).VSERV_BCI_orgApp_Start_000();
    }

    public void showAtEnd() {
        app.notifyDestroyed();
    }
}
