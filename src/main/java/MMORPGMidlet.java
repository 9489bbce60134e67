import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the phone starts: loads the save, shows the Game canvas and runs its loop.
 */
public class MMORPGMidlet extends MIDlet
{
    /**
     * The game loop runs while this is true.
     */
    public static boolean running = false;
    private static MMORPGMidlet instance;

    public MMORPGMidlet()
    {
	instance = this;
    }

    protected void startApp()
    {
	// Load the save before building Game, because Game's constructor plays music only when the
	// saved setting has sound on.
	BaseScreen.loadSave();
	Game game = new Game();
	Display.getDisplay(this).setCurrent(game);
	// Set running before the thread starts, or run would end at once.
	running = true;
	new Thread(game).start();
    }

    protected void pauseApp()
    {
    }

    protected void destroyApp(boolean unconditional)
    {
	running = false;
	BaseScreen.stopMusic();
    }

    /**
     * Stops the loop and the music, then tells the platform the MIDlet is gone.
     */
    public static void exitGame()
    {
	instance.destroyApp(true);
	instance.notifyDestroyed();
    }
}
