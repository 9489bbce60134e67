/*
 * Shows a help page in three states held in the public static state: 0 while update loads the
 * images a few per call, 1 while the help text scrolls up a pixel per update and paint draws the
 * layout, and 2 after key code -7, when neither update nor paint does anything.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class HelpScreen extends BaseScreen
{
    private Image bottomImage;
    private Image topImage;
    private Image boardImage;
    private Image boardUpImage;
    private Image innerBoardImage;
    private Image bottomRightImage;
    private Image helpCharImage;
    private Image helpTextImage;
    private boolean loaded = false;
    private int loadStep = 0;
    private static int scrollY;
    public static int state;

    public HelpScreen()
    {
	state = 0;
    }


    public final void update()
    {
	switch (state) {
	    case 0:
		// Loading takes five steps, then one more call sets loaded, so state 1 starts on the sixth
		// update.
		switch (loadStep) {
		    case 0:
			helpCharImage = BaseScreen.loadImage("HelpChar");
			helpTextImage = BaseScreen.loadImage("help");
			break;
		    case 1:
			boardImage = BaseScreen.loadImage("CSBoard");
			topImage = BaseScreen.loadImage("MenuInterfaceTop");
			break;
		    case 2:
			bottomImage = BaseScreen.loadImage("MenuInterfaceBottom");
			break;
		    case 3:
			bottomRightImage = BaseScreen.loadImage("bR");
			innerBoardImage = BaseScreen.loadImage("InnerBoard");
			break;
		    case 4:
			boardUpImage = BaseScreen.loadImage("BoardUP");
			break;
		    default:
			loadStep = 5;
			loaded = true;
			break;
		}
		if (loaded == false) {
		    ++loadStep;
		}
		if (loaded) {
		    loaded = false;
		    // Start 15 px above the bottom bar, e.g. y 265 on a 320 px screen with a 40 px bar.
		    HelpScreen.scrollY = (BaseScreen.screenHeight -
					  bottomImage.getHeight()) - 15;
		    state = 1;
		}
		break;
	    case 1:
		// Stops at 30 px plus the bar height, e.g. y 70 for a 40 px bar.
		if (--scrollY <= (30 + bottomImage.getHeight())) {
		    scrollY = 30 + bottomImage.getHeight();
		}
		break;
	    default:
		break;
	}
    }

    public final void onDrag(int x, int y)
    {
    }

    public final void paint(Graphics g)
    {
	switch (state) {
	    case 0:
		break;
	    case 1:
		g.drawImage(topImage, 0, 0, 0);
		g.drawImage(boardImage, 0, topImage.getHeight(), 0);
		g.drawImage(boardUpImage,
		    (topImage.getWidth() - boardUpImage.getWidth()) / 2, 15,
		    0);
		g.drawImage(innerBoardImage,
		    (boardImage.getWidth() - innerBoardImage.getWidth()) / 2,
		    topImage.getHeight() +
		    ((boardImage.getHeight() - innerBoardImage.getHeight()) /
		     2), 0);
		g.drawImage(helpCharImage,
		    (topImage.getWidth() - helpCharImage.getWidth()) / 2, 25,
		    0);
		g.drawImage(helpTextImage,
		    (boardImage.getWidth() - helpTextImage.getWidth()) / 2,
		    scrollY, 0);
		// The bottom bar and corner image are drawn after the text, so they cover it where they
		// overlap.
		g.drawImage(bottomImage, 0,
		    topImage.getHeight() + boardImage.getHeight(),
		    0);
		g.drawImage(bottomRightImage,
		    BaseScreen.screenWidth - bottomRightImage.getWidth(),
		    BaseScreen.screenHeight - bottomRightImage.getHeight(),
		    0);
		break;
	    default:
		break;
	}
    }

    public final void onKeyPressed(int keyCode)
    {
	// Only the state changes; the loaded images stay referenced.
	if (keyCode == -7) {
	    state = 2;
	}
    }

    public final void onKeyReleased(int keyCode)
    {
    }
}
