import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start: creates the game, makes it the current screen and starts its tick.
 */
public final class CricketMIDlet extends MIDlet {

    private CricketGame game;

    protected void startApp() {
        if (game == null) {
            game = new CricketGame();
            Display.getDisplay(this).setCurrent(game);
            new Thread(game).start();
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
