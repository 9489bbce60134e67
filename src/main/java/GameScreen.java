/*
 * Moves a player ship from key input: onKeyPressed and onKeyReleased track the four direction keys
 * in pressedKeys and choose a moveDirection, and each update call steps the shared x and y by 5 px
 * that way while a key is held, keeping them between 0 and the screen size less 17. The fire key
 * spends one of ten rockets and raises fireFlag for five updates. The ship, rockets and flash are
 * drawn by the static drawPlayer, as paint itself draws nothing.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen extends BaseScreen
{
    private static int rocketCounter = 10;
    public static int x;
    public static int y;
    private static boolean keyHeld = true;
    public static int spare;
    /**
     * 0 still, 1 up, 2 left, 3 down, 4 right, 5 up-left, 6 down-left, 7 down-right, 8 up-right.
     */
    private static int moveDirection = 0;
    public static int fireFlag = 0;
    /**
     * Held flags for up, left, down and right, in that order.
     */
    private int[] pressedKeys = new int[4];
    private static int fireTimer = 0;

    public GameScreen()
    {
	x = 100;
	y = 130;
	for (int i = 0; i < 4; i++) {
	    pressedKeys[i] = 0;
	}
    }

    public final void onDrag(int dragX, int dragY)
    {
    }

    public final void onKeyPressed(int keyCode)
    {
	keyCode = BaseScreen.translateKey(keyCode);
	// With two keys already held, a further press stops movement and is otherwise ignored, fire
	// included.
	if ((((pressedKeys[0] + pressedKeys[1]) + pressedKeys[2]) +
	    pressedKeys[3]) > 1) {
	    moveDirection = 0;
	    return;
	}
	switch (keyCode) {
            case Canvas.KEY_NUM0:
                rocketCounter = 10;
                break;
	    case -1:
		pressedKeys[0] = 1;
		keyHeld = true;
		// Opposite keys cancel to 0, and a held side key turns the move diagonal, e.g. up with
		// left held gives 5.
		if (pressedKeys[2] == 1) {
		    moveDirection = 0;

		} else if (pressedKeys[1] == 1) {
		    moveDirection = 5;

		} else if (pressedKeys[3] == 1) {
		    moveDirection = 8;

		} else {
		    moveDirection = 1;
		}
		break;
	    case -3:
		pressedKeys[1] = 1;
		keyHeld = true;
		if (pressedKeys[3] == 1) {
		    moveDirection = 0;

		} else if (pressedKeys[0] == 1) {
		    moveDirection = 5;

		} else if (pressedKeys[2] == 1) {
		    moveDirection = 6;

		} else {
		    moveDirection = 2;
		}
		break;
	    case -2:
		pressedKeys[2] = 1;
		keyHeld = true;
		if (pressedKeys[0] == 1) {
		    moveDirection = 0;

		} else if (pressedKeys[1] == 1) {
		    moveDirection = 6;

		} else if (pressedKeys[3] == 1) {
		    moveDirection = 7;

		} else {
		    moveDirection = 3;
		}
		break;
	    case -4:
		pressedKeys[3] = 1;
		keyHeld = true;
		if (pressedKeys[1] == 1) {
		    moveDirection = 0;

		} else if (pressedKeys[0] == 1) {
		    moveDirection = 8;

		} else if (pressedKeys[2] == 1) {
		    moveDirection = 7;

		} else {
		    moveDirection = 4;
		}
		break;
	    case -5:
                // The counter never drops below 0; firing with none left clears fireFlag instead.
                if (rocketCounter <= 0) {
                    rocketCounter = 0;
                    fireFlag = 0;
                } else {
                    --rocketCounter;
                    fireFlag = 1;
                }
		break;
	}
    }

    public final void onKeyReleased(int keyCode)
    {
	switch (BaseScreen.translateKey(keyCode)) {
	    case -1:
		pressedKeys[0] = 0;
		keyHeld = false;
		break;
	    case -3:
		pressedKeys[1] = 0;
		keyHeld = false;
		break;
	    case -2:
		pressedKeys[2] = 0;
		keyHeld = false;
		break;
	    case -4:
		pressedKeys[3] = 0;
		keyHeld = false;
		break;
	}
	// moveDirection is not recomputed on release, so after letting go of one of two keys the
	// combined direction continues while the other key stays down.
	if ((((pressedKeys[0] != 0) || (pressedKeys[1] != 0)) ||
	    (pressedKeys[2] != 0)) || (pressedKeys[3] != 0)) {
	    keyHeld = true;
	}
    }

    public final void update()
    {
	switch (fireFlag) {
	    case 1:
		// fireFlag stays 1 for five update calls after a shot, then clears.
		if (++fireTimer >= 5) {
		    fireFlag = 0;
		    fireTimer = 0;
		}
		break;
	}
	if (keyHeld) {
	    switch (moveDirection) {
		case 1:
		    if ((y -= 5) > 0) {
			break;
		    }
		    y = 0;
		    break;
		case 2:
		    if ((x -= 5) > 0) {
			break;
		    }
		    x = 0;
		    break;
		case 3:
		    // Example: with a 320 px screen, y stops at 303.
		    if ((y += 5) < (BaseScreen.screenHeight - 17)) {
			break;
		    }
		    y = BaseScreen.screenHeight -
			17;
		    break;
		case 4:
		    if ((x += 5) < (BaseScreen.screenWidth - 17)) {
			break;
		    }
		    x = BaseScreen.screenWidth -
			17;
		    break;
		case 5:
		    if (y > 0) {
			y -= 5;
			if (x > 0) {
			    x -= 5;
			    break;
			}
			x = 0;
			break;
		    }
		    y = 0;
		    if (x > 0) {
			x -= 5;
			break;
		    }
		    x = 0;
		    break;
		case 6:
		    if (y < (BaseScreen.screenHeight - 17)) {
			y += 5;
			if (x > 0) {
			    x -= 5;
			    break;
			}
			x = 0;
			break;
		    }
		    y = BaseScreen.screenHeight - 17;
		    if (x > 0) {
			x -= 5;
			break;
		    }
		    x = 0;
		    break;
		case 7:
		    if (y < (BaseScreen.screenHeight - 17)) {
			y += 5;
			if (x < (BaseScreen.screenWidth - 17)) {
			    x += 5;
			    break;
			}
			x = BaseScreen.screenWidth -
			    17;
			break;
		    }
		    y = BaseScreen.screenHeight -
			17;
		    if (x < (BaseScreen.screenWidth - 17)) {
			x += 5;
			break;
		    }
		    x = BaseScreen.screenWidth -
			17;
		    break;
		case 8:
		    if (y > 0) {
			y -= 5;
			if (x < (BaseScreen.screenWidth - 17)) {
			    x += 5;
			    break;
			}
			x = BaseScreen.screenWidth -
			    17;
			break;
		    }
		    y = 0;
		    if (x < (BaseScreen.screenWidth - 17)) {
			x += 5;
			break;
		    }
		    x = BaseScreen.screenWidth -
			17;
		    break;
	    }
	}
    }

    public final void paint(Graphics g)
    {
    }

    public static void drawPlayer(Graphics g, Image shipImage, Image rocketImage, Image flashImage)
    {
	g.drawImage(shipImage, x, y, 0);
        for (int i = 0; i < rocketCounter; i++) {
            // The rockets left are drawn in a row 10 px apart at y 290, e.g. ten of them span x 45
            // to 135.
            g.drawImage(rocketImage, 45 + (i * 10), 290, 0);
        }
	if (fireFlag == 1) {
	    // Frame 1 of the 16 px flash strip is drawn over the ship.
	    BaseScreen.drawClipped(flashImage, 1, x, y, 16, 16, 0, g);
	}
    }
}
