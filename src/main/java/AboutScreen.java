/*
 * Shows an about page driven by the static state: 0 while update loads the images one or two per
 * call, 1 while update scrolls the about text up a pixel per call and paint draws the layout, and
 * 2 after key code -7, which also sets finished and drops every image reference so that neither
 * method then does anything.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AboutScreen
    extends BaseScreen
{
    private Image bottomImage;
    private Image topImage;
    private Image boardImage;
    private Image boardUpImage;
    private Image innerBoardImage;
    private Image bottomRightImage;
    private Image aboutTextImage;
    private Image titleImage;
    private boolean loaded;
    private int loadStep;
    private static int state;
    private static int scrollY;
    public boolean finished;
    public AboutScreen()
    {
        this.loaded = false;
        this.loadStep = 0;
        this.finished = false;
	state = 0;
    }


    public final void update()
    {
	switch (state) {
	    case 0:
		// Steps 0 to 4 each load part of the images, and the call at step 5 only marks loading
		// done, so the screen leaves state 0 on the sixth update.
		switch (loadStep) {
		    case 0:
			titleImage = BaseScreen.loadImage("AboutChar");
			break;
		    case 1:
			boardImage = BaseScreen.loadImage("CSBoard");
			bottomImage = BaseScreen.loadImage("MenuInterfaceBottom");
			break;
		    case 2:
			innerBoardImage = BaseScreen.loadImage("InnerBoard");
			aboutTextImage = BaseScreen.loadImage("about");
			break;
		    case 3:
			bottomRightImage = BaseScreen.loadImage("bR");
			topImage = BaseScreen.loadImage("MenuInterfaceTop");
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
		    // The text starts 15 px above the bottom bar, e.g. y 265 on a 320 px screen with a 40
		    // px bar.
		    AboutScreen.scrollY = (BaseScreen.screenHeight -
					   bottomImage.getHeight()) - 15;
		    state = 1;
		}
		break;
	    case 1:
		// Moves up one pixel per update and stops at 60 px plus the bar height, e.g. y 100 for a
		// 40 px bar.
		if (--scrollY <= (60 + bottomImage.getHeight())) {
		    scrollY = 60 + bottomImage.getHeight();
		}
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
		g.drawImage(titleImage,
		    (topImage.getWidth() - titleImage.getWidth()) / 2, 25,
		    0);
		// Drawn after the title and boards but before the bottom bar and corner image, so the text
		// covers the former and is covered by the latter.
		g.drawImage(aboutTextImage,
		    (boardImage.getWidth() - aboutTextImage.getWidth()) / 2,
		    scrollY, 0);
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

	if (keyCode == -7) {
	    finished = true;
	    state = 2;
	    bottomImage = null;
	    topImage = null;
	    innerBoardImage = null;
	    boardUpImage = null;
	    boardImage = null;
	    titleImage = null;
	    aboutTextImage = null;
	    bottomRightImage = null;
	}
    }

    public final void onKeyReleased(int keyCode)
    {
    }
}
