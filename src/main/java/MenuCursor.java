/*
 * Tracks a five-item menu selection and animates its cursor: onKeyPressed moves selectedItem with
 * wraparound and turns a confirm into choice 0 to 3 or a game exit, update advances the
 * three-frame cursor animation, and the static drawCursor draws it with the menu frame and text.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 菜单光标类
 *光标图片由 1,2,3 三桢组成
 *选择项由 1,2,3,4,5 五个选项组成
 */



public class MenuCursor
    extends BaseScreen
{
    private static int cursorFrame = 1;
    public static int selectedItem = 1;
    private static int frameTick;
    public static int choice;
    public MenuCursor()
    {
	// choice stays 100, outside 0 to 3, until one of items 1 to 4 is confirmed.
	choice = 100;
    }

    public final void onKeyPressed(int keyCode)
    {
	switch (keyCode) {
            case -7:
	    case -5:
		switch (selectedItem) {
		    case 1:
			choice = 0;
			return;
		    case 2:
			choice = 1;
			return;
		    case 3:
			choice = 2;
			return;
		    case 4:
			choice = 3;
			return;
		    case 5:
			MMORPGMidlet.running = false;
			MMORPGMidlet.exitGame();
			return;
		    default:
			return;
		}
	    case -1:
		// Up from item 1 wraps to 5 and down from 5 wraps to 1; these raw codes are not passed
		// through translateKey.
		if (--selectedItem < 1) {
		    selectedItem = 5;
		    return;
		}
		break;
	    case -2:
		if (++selectedItem > 5) {
		    selectedItem = 1;
		    return;
		}
		break;
	}
    }

    public final void onKeyReleased(int keyCode)
    {
    }

    public static void drawCursor(Graphics g, Image frameImage, Image textImage, Image cursorImage)
    {
	// Each item is cursorImage's height less 2 px lower; the clip shows one 16 px frame.
	g.setClip(60, 138 + (selectedItem - 1) * (cursorImage.getHeight() - 2),
	    16, 22);
	// Each frame is 16 px wide, so frame 3 shifts the strip 32 px left inside the clip.
	g.drawImage(cursorImage,
	    60 - ((cursorFrame - 1) << 4),
	    138 + (selectedItem - 1) * (cursorImage.getHeight() - 2),
	    0);
	g.setClip(0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);
	g.drawImage(frameImage, (BaseScreen.screenWidth - frameImage.getWidth()) / 2,
	    (2 * (BaseScreen.screenHeight - frameImage.getHeight())) / 3,
	    0);
	g.drawImage(textImage,
	    (BaseScreen.screenWidth - textImage.getWidth()) / 2,
	    (2 * (BaseScreen.screenHeight - textImage.getHeight())) / 3 - 8,
        0);
    }
    public final void onDrag(int dragX, int dragY)
    {
    }

    public final void update()
    {
	// A frame lasts ten updates, so the three frames cycle every 30.
	if (++frameTick == 10) {
	    frameTick = 0;
	    if (++cursorFrame > 3) {
		cursorFrame = 1;
	    }
	}
    }

    public final void paint(Graphics g)
    {
    }
}
