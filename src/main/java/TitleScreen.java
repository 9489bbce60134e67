/*
 * Plays a title sequence and then a four-slot selection grid, driven by the static state that
 * update advances and paint reads. State 1 lasts 30 updates while paint blinks a window corner,
 * state 2 grows a grey panel over 22 updates, and state 3 shows the slots, with locks on those
 * whose unlocked flag is 0 and a colour-flickering cursor moved by the keys. Confirming an
 * unlocked slot assigns a new Level for its number to Game.screen.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TitleScreen extends BaseScreen
{
    private Image logoImage;
    private Image cornerImage;
    private Image lockImage;
    private Image bottomRightImage;
    private Image slot1Image;
    private Image slot2Image;
    private Image slot3Image;
    private Image slot4Image;
    private static int state;
    private static int blinkCounter = 0;
    private static int animCounter = 0;
    private static int animIndex = 0;
    /**
     * Index 0 is slot 1 at top left, 1 top right, 2 bottom left, 3 bottom right; slot 1 never gets
     * a lock drawn.
     */
    public static int[] unlocked = {1, 0, 0, 0};
    /**
     * The cursor takes the top-left corner of one of the four 100 by 70 slot boxes: x 12 or 125, y
     * 150 or 240.
     */
    private static int cursorX = 12;
    private static int cursorY = 150;
    private static int selectedMonster = 1;

    public TitleScreen()
    {
	cornerImage = BaseScreen.loadImage("windowcorner");
	lockImage = BaseScreen.loadImage("suoding");
	logoImage = BaseScreen.loadImage("logo");
	bottomRightImage = BaseScreen.loadImage("bR");
	slot1Image = BaseScreen.loadImage("1");
	slot2Image = BaseScreen.loadImage("2");
	slot3Image = BaseScreen.loadImage("3");
	slot4Image = BaseScreen.loadImage("4");
	state = 1;
    }

    public final void releaseImages()
    {
	logoImage = null;
	cornerImage = null;
	lockImage = null;
	bottomRightImage = null;
	slot1Image = null;
	slot2Image = null;
	slot3Image = null;
	slot4Image = null;
    }

    public final void onDrag(int x, int y)
    {
    }

    public final void onKeyPressed(int keyCode)
    {
	boolean select = false;
	keyCode = BaseScreen.translateKey(keyCode);
	switch (state) {
	    case 3:
		switch (keyCode) {
		    case -5:
			// Slot numbers run 1 top left, 2 top right, 3 bottom left, 4 bottom right; fire on a
			// locked slot does nothing.
			if ((cursorX == 12) && (cursorY == 150)) {
			    select = true;
			    selectedMonster = 1;
			} else if ((cursorX == 12) && (cursorY == 240)) {
			    if (unlocked[2] == 1) {
				selectedMonster = 3;
				select = true;
			    }
			} else if ((cursorX == 125) && (cursorY == 150)) {
			    if (unlocked[1] == 1) {
				selectedMonster = 2;
				select = true;
			    }
			} else if ((cursorX == 125) && (cursorY == 240)) {
			    if (unlocked[3] == 1) {
				selectedMonster = 4;
				select = true;
			    }
			}
			if (select) {
                          Game.screen = new Level(selectedMonster);
			}
			break;
		    case -3:
			// Steps of 113 and 90 jump between the two columns and rows, clamped at the edges,
			// e.g. 12 plus 113 gives 125.
			if ((cursorX -= 113) <= 12) {
			    cursorX = 12;
			    break;
			}
			break;
		    case -4:
			if ((cursorX += 113) >= 125) {
			    cursorX = 125;
			    break;
			}
			break;
		    case -1:
			if ((cursorY -= 90) <= 150) {
			    cursorY = 150;
			    break;
			}
			break;
		    case -2:
			if ((cursorY += 90) >= 240) {
			    cursorY = 240;
			    break;
			}
		}
		break;
	}
    }

    public final void onKeyReleased(int keyCode)
    {
    }

    /**
     * Every speed-th call advances animIndex; on the tick after it reaches stepMax it resets to 0
     * and returns true, e.g. speed 5 and stepMax 5 return true on call 30.
     */
    private static boolean stepCounter(int speed, int stepMax)
    {
	if (++animCounter == speed) {
	    animCounter = 0;
	    if (stepMax == animIndex) {
		animIndex = 0;
		return true;
	    }
	    animIndex++;
	}
	return false;
    }

    public final void update()
    {
	switch (state) {
	    case 1:
		if (stepCounter(5, 5)) {
		    state = 2;
		}
		break;
	    case 2:
		if (stepCounter(2, 10)) {
		    state = 3;
		}
		break;
	}
    }

    public final void paint(Graphics g)
    {
	boolean blink = false;
	g.drawImage(logoImage, 0, 0, 0);
	switch (state) {
	    case 1:
		// Counted per paint call, so the corner shows on every third paint.
		if (++blinkCounter == 3) {
		    blinkCounter = 0;
		    blink = true;
		}
		if (blink) {
		    BaseScreen.drawClipped(cornerImage, 0, 5, 140, 8, 8, 0, g);
		}
		break;
	    case 2:
		g.setColor(125, 125, 125);
		// At animIndex 10 the panel reaches 230 by 180, the size that state 3 fills.
		g.fillRect(5, 140, (23 * animIndex),
		    (18 * animIndex));
		g.setColor(0x00000000);
		g.drawRect(7, 142, (23 * animIndex) - 3,
		    (18 * animIndex) - 6);
		break;
	    case 3:
		g.setColor(125, 125, 125);
		g.fillRect(5, 140, 230, 180);
		g.setColor(0x00000000);
		g.drawRect(7, 142, 225, 174);
		g.setColor(0, 0, 0);
		g.drawImage(slot1Image, 17, 155, 0);
		g.drawImage(slot2Image, 130, 155, 0);
		g.drawImage(slot3Image, 17, 245, 0);
		g.drawImage(slot4Image, 130, 245, 0);
		g.drawRect(12, 150, 100, 70);
		g.drawRect(125, 150, 100, 70);
		g.drawRect(12, 240, 100, 70);
		g.drawRect(125, 240, 100, 70);
		for (int i = 0; i < unlocked.length; i++) {
		    if (unlocked[i] == 0) {
			switch (i) {
			    case 1:
				g.drawImage(lockImage,
				    125 + ((100 - lockImage.getWidth()) / 2),
				    150 + ((70 - lockImage.getHeight()) / 2),
				    0);
				break;
			    case 2:
				g.drawImage(lockImage,
				    12 + ((100 - lockImage.getWidth()) / 2),
				    240 + ((70 - lockImage.getHeight()) / 2),
				    0);
				break;
			    case 3:
				g.drawImage(lockImage,
				    125 + ((100 - lockImage.getWidth()) / 2),
				    240 + ((70 - lockImage.getHeight()) / 2),
				    0);
				break;
			}
		    }
		}
		g.drawImage(bottomRightImage,
		    BaseScreen.screenWidth -
		    bottomRightImage.getWidth(),
		    BaseScreen.screenHeight -
		    bottomRightImage.getHeight(),
		    0);
		TitleScreen.drawRect(g, cursorX, cursorY, 100, 70,
		    0);
		break;
	}
    }

    private static void drawRect(Graphics g, int x, int y, int width, int height, int col)
    {
	// A new random colour, each channel 0 to 254, is picked on every paint, so the cursor border
	// flickers.
	g.setColor(BaseScreen.randomInt(255), BaseScreen.randomInt(255),
	    BaseScreen.randomInt(255));
	// Four 2 px bars inset 1 px form the border inside the slot box.
	g.fillRect(x + 1, y + 1, width - 2, 2);
	g.fillRect(x + 1, y + 1, 2, height - 2);
	g.fillRect(x + 1, (y + height) - 2, width - 2, 2);
	g.fillRect((x + width) - 2, y + 1, 2, height - 2);
    }
}
