import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The level for the hero picked in the title screen: drives the player's ship.
 */
public class Level extends BaseScreen
{
    private GameScreen player = new GameScreen();
    private Image playerImage;
    private Image rocketImage;
    private Image flashImage;

    /**
     * The test starts the level from slot 1, the only slot it can open.
     */
    public Level(int hero)
    {
	// One sprite per hero slot, 1 to 4.
	playerImage = BaseScreen.loadImage("player" + hero);
	rocketImage = BaseScreen.loadImage("rocket");
	flashImage = BaseScreen.loadImage("flash");
    }

    public final void update()
    {
	player.update();
    }

    public final void paint(Graphics g)
    {
	g.setColor(0, 0, 0);
	g.fillRect(0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);
	// This reads GameScreen's static position and fire state, which the player field's update
	// changes.
	GameScreen.drawPlayer(g, playerImage, rocketImage, flashImage);
    }

    public final void onKeyPressed(int keyCode)
    {
	player.onKeyPressed(keyCode);
    }

    public final void onKeyReleased(int keyCode)
    {
	player.onKeyReleased(keyCode);
    }

    /**
     * Dragging is ignored, so only keys move the ship.
     */
    public final void onDrag(int x, int y)
    {
    }
}
