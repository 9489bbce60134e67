import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full screen canvas and game loop: updates and paints the current screen, hands it the input and
 * moves from one screen to the next.
 */
public class Game extends Canvas implements Runnable
{
    /**
     * The screen shown now; a screen may set the next one here.
     */
    public static BaseScreen screen;
    private Image menuFrameImage;
    private Image menuTextImage;
    private Image cursorImage;

    public Game()
    {
	setFullScreenMode(true);
	menuFrameImage = BaseScreen.loadImage("MenuFrame");
	menuTextImage = BaseScreen.loadImage("MenuText");
	cursorImage = BaseScreen.loadImage("cursor");
	screen = new MenuCursor();
	// Plays only when the saved setting has sound on.
	screen.playMusic("menu", -1);
    }

    /**
     * Runs at about 20 ticks a second because of the 50 ms sleep. It stops once running goes
     * false, which destroyApp does. A screen switched in nextScreen is painted on the same tick.
     */
    public void run()
    {
	while (MMORPGMidlet.running) {
	    screen.update();
	    nextScreen();
	    repaint();
	    try {
		Thread.sleep(50);
	    } catch (InterruptedException e) {
	    }
	}
    }

    // The menu's choice or a closed page picks the next screen.
    private void nextScreen()
    {
	if (screen instanceof MenuCursor) {
	    switch (MenuCursor.choice) {
		case 0:
		    screen = new TitleScreen();
		    break;
		case 1:
		    // Sound on or off: kept in the save, and the menu stays.
		    Settings.soundOn = !Settings.soundOn;
		    // BaseScreen.soundEnabled must mirror the setting, because loadSave restores both from
		    // the save.
		    BaseScreen.soundEnabled = Settings.soundOn;
		    BaseScreen.saveSettings();
		    if (Settings.soundOn) {
			screen.playMusic("menu", -1);
		    } else {
			BaseScreen.stopMusic();
		    }
		    // Without this reset the toggle would run again on every 50 ms tick. The test waits
		    // for 100 to know the switch has been handled.
		    MenuCursor.choice = 100;
		    break;
		case 2:
		    screen = new HelpScreen();
		    break;
		case 3:
		    screen = new AboutScreen();
		    break;
	    }
	} else if (((screen instanceof HelpScreen) && (HelpScreen.state == 2)) ||
	    ((screen instanceof AboutScreen) && ((AboutScreen) screen).finished)) {
	    screen = new MenuCursor();
	}
    }

    protected void paint(Graphics g)
    {
	// Copy screen first, since the loop thread may replace it during paint. The type check and the
	// paint must use the same screen.
	BaseScreen s = screen;
	if (s instanceof MenuCursor) {
	    g.setColor(0, 0, 0);
	    g.fillRect(0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);
	    MenuCursor.drawCursor(g, menuFrameImage, menuTextImage, cursorImage);
	}
	s.paint(g);
    }

    protected void keyPressed(int keyCode)
    {
	// Keep the old screen so we can tell below whether the key press switched screens.
	BaseScreen s = screen;
	s.onKeyPressed(keyCode);
	// The picker hands over to the level here; its art is no longer needed.
	if ((s != screen) && (s instanceof TitleScreen)) {
	    ((TitleScreen) s).releaseImages();
	}
    }

    protected void keyReleased(int keyCode)
    {
	screen.onKeyReleased(keyCode);
    }

    protected void pointerDragged(int x, int y)
    {
	screen.onDrag(x, y);
    }
}
