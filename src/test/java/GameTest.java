/*
 * Starts the real MIDlet under MicroEmulator's headless runner on a 240 by 320 device and checks
 * the menu, the hero picker, the ship and its rockets, the help and about pages, the saved sound
 * switch and the exit. Input goes straight into the Game canvas's key methods, and results are
 * read either from static fields such as MenuCursor.selectedItem and GameScreen.x or from pixels
 * of a frame that Game.paint draws into an offscreen image. Expected colours are the top-left
 * pixel of the named image. Screen changes happen on the game thread, so waitFor polls until they
 * show.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the real MIDlet in MicroEmulator's headless mode and plays it through the Game canvas.
 */
public class GameTest
{
    private Game game;

    // Each test starts the MIDlet anew, on the main menu.
    @Before
    public void start() throws Exception
    {
	// A MIDlet left running by the last test is stopped first, and waitFor then checks that no
	// thread is still inside Game.run, so two loops don't drive the static Game.screen at once.
	if (MMORPGMidlet.running) {
	    MMORPGMidlet.exitGame();
	}
	waitFor("the old loop ends", () -> !loopRunning());
	Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320",
				    "MMORPGMidlet"});
	// Needs both conditions: the Game canvas is on the display, and startApp has set running
	// before the loop thread starts.
	waitFor("the menu", () -> current() instanceof Game && MMORPGMidlet.running);
	game = (Game) current();
    }

    @Test
    public void menuCursorMovesAndWraps()
    {
	while (MenuCursor.selectedItem != 1) {
	    game.keyPressed(-1);
	}
	// Going up from item 1 wraps to the last item, 5.
	game.keyPressed(-1);
	assertEquals(5, MenuCursor.selectedItem);
	// Menu rows are 20 pixels apart, so item 5's cursor sits 4 rows below item 1's, at y 139 + 80
	// = 219.
	assertEquals(color("cursor"), pixel(61, 139 + 4 * 20));
	game.keyPressed(-2);
	assertEquals(1, MenuCursor.selectedItem);
	assertEquals(color("cursor"), pixel(61, 139));
    }

    @Test
    public void pickerStartsTheLevelFromSlotOneOnly()
    {
	choose(1);
	waitFor("the picker", () -> Game.screen instanceof TitleScreen);
	TitleScreen picker = (TitleScreen) Game.screen;
	// The lock on slot 2 shows once the panel is full grown.
	waitFor("the slots", () -> pixel(175, 185) == color("suoding"));
	// Slots 2 and 4 are locked; the edges hold the cursor in the four slots.
	int[] keys = {-3, -1, -4, -5, -4, -2, -2, -5, -3, -1};
	for (int i = 0; i < keys.length; i++) {
	    game.keyPressed(keys[i]);
	    assertSame(picker, Game.screen);
	}
	// The ten keys above end on slot 1, so this fire leaves the picker for a Level.
	game.keyPressed(-5);
	assertTrue(Game.screen instanceof Level);
	// The picker's art has been let go.
	assertThrows(NullPointerException.class,
		     () -> picker.paint(Image.createImage(240, 320).getGraphics()));
    }

    @Test
    public void shipMovesFiresAndRefills()
    {
	startLevel();
	game.keyPressed(Canvas.KEY_NUM0);
	assertEquals(10, rockets());
	game.keyPressed(-4);
	// Holding right ends with x held at 240 - 17 = 223.
	waitFor("the right edge", () -> GameScreen.x == 240 - 17);
	game.keyReleased(-4);
	game.keyPressed(-3);
	waitFor("a move left", () -> GameScreen.x < 200);
	game.keyReleased(-3);
	// Set from the first shot on. The later shots and the empty fire must leave x at this value.
	int stop = -1;
	for (int i = 9; i >= 0; i--) {
	    game.keyPressed(-5);
	    assertEquals(1, GameScreen.fireFlag);
	    assertEquals(i, rockets());
	    // The flash has to end before the next shot.
	    waitFor("the flash ends", () -> GameScreen.fireFlag == 0);
	    // Once its key is let go the ship stays where it is.
	    if (stop < 0) {
		stop = GameScreen.x;
	    }
	}
	// With no rockets left, fire sets no flag.
	game.keyPressed(-5);
	assertEquals(0, GameScreen.fireFlag);
	assertEquals(stop, GameScreen.x);
	game.keyPressed(Canvas.KEY_NUM0);
	assertEquals(10, rockets());
    }

    @Test
    public void helpAndAboutScrollAndGoBack()
    {
	choose(3);
	waitFor("help text scrolled up",
		() -> Game.screen instanceof HelpScreen && pixel(120, 200) == color("help"));
	// This key closes the page, and Game.nextScreen then builds a new MenuCursor.
	game.keyPressed(-7);
	waitFor("the menu", () -> Game.screen instanceof MenuCursor);
	choose(4);
	waitFor("about text scrolled up",
		() -> Game.screen instanceof AboutScreen && pixel(120, 200) == color("about"));
	game.keyPressed(-7);
	waitFor("the menu", () -> Game.screen instanceof MenuCursor);
    }

    @Test
    public void soundSwitchIsKeptForTheNextStart()
    {
	BaseScreen menu = Game.screen;
	boolean was = Settings.soundOn;
	choose(2);
	// Game.nextScreen sets choice to 100 after the switch, so this waits for the game thread. The
	// menu screen stays the same object.
	waitFor("the switch", () -> MenuCursor.choice == 100);
	assertSame(menu, Game.screen);
	assertEquals(!was, Settings.soundOn);
	assertEquals(!was, BaseScreen.soundEnabled);
	// A start reads the save back.
	Settings.soundOn = was;
	BaseScreen.soundEnabled = was;
	BaseScreen.loadSave();
	assertEquals(!was, Settings.soundOn);
	assertEquals(!was, BaseScreen.soundEnabled);
    }

    @Test
    public void lastItemEndsTheMidlet()
    {
	choose(5);
	// Checked without waiting, so the exit has already run inside keyPressed.
	assertFalse(MMORPGMidlet.running);
	assertFalse(MIDletBridge.getCurrentMIDlet() instanceof MMORPGMidlet);
	waitFor("the loop ends", () -> !loopRunning());
    }

    @Test
    public void freshSaveHoldsTheFlagAndIsReadBack() throws Exception
    {
	// The first loadSave has to create the store. The second only reads it, so the count stays at
	// one record of 2 bytes.
	RecordStore.deleteRecordStore("fj_1");
	BaseScreen.loadSave();
	BaseScreen.loadSave();
	RecordStore rs = RecordStore.openRecordStore("fj_1", false);
	assertEquals(1, rs.getNumRecords());
	assertEquals(2, rs.getRecordSize(1));
	rs.closeRecordStore();
    }

    @Test
    public void shipMovementRules()
    {
	GameScreen ship = new GameScreen();
	ship.onKeyPressed(Canvas.KEY_NUM6);
	ship.update();
	// One update moves the ship 5 pixels.
	assertEquals(105, GameScreen.x);
	assertEquals(130, GameScreen.y);
	// Up and right together go diagonally; a third key stops the ship.
	ship.onKeyPressed(-1);
	ship.update();
	assertEquals(110, GameScreen.x);
	assertEquals(125, GameScreen.y);
	ship.onKeyPressed(-3);
	ship.update();
	assertEquals(110, GameScreen.x);
	assertEquals(125, GameScreen.y);
	// Down and left run into both edges and stay there.
	ship = new GameScreen();
	ship.onKeyPressed(-2);
	ship.onKeyPressed(-3);
	// 100 steps of 5 pixels is more than either edge needs, so x stays at 0 and y at 320 - 17.
	for (int i = 0; i < 100; i++) {
	    ship.update();
	}
	assertEquals(0, GameScreen.x);
	assertEquals(320 - 17, GameScreen.y);
    }

    @Test
    public void pagesStopScrollingBelowTheirTitle()
    {
	BaseScreen[] pages = {new HelpScreen(), new AboutScreen()};
	int[] stops = {70, 100};
	String[] texts = {"help", "about"};
	for (int p = 0; p < pages.length; p++) {
	    // 400 updates is enough for each page's scroll to stop. The text then starts at exactly y
	    // 70 for help and y 100 for about, with a row above it that is not the text colour.
	    for (int i = 0; i < 400; i++) {
		pages[p].update();
	    }
	    Image img = Image.createImage(240, 320);
	    pages[p].paint(img.getGraphics());
	    assertEquals(color(texts[p]), pixel(img, 120, stops[p]));
	    assertNotEquals(color(texts[p]), pixel(img, 120, stops[p] - 1));
	}
    }

    private void choose(int item)
    {
	// Down wraps from item 5 back to 1, so any item can be reached.
	while (MenuCursor.selectedItem != item) {
	    game.keyPressed(-2);
	}
	game.keyPressed(-5);
    }

    private void startLevel()
    {
	choose(1);
	waitFor("the slots", () -> pixel(175, 185) == color("suoding"));
	// Left then up, as in the picker test, ends on slot 1.
	game.keyPressed(-3);
	game.keyPressed(-1);
	game.keyPressed(-5);
	assertTrue(Game.screen instanceof Level);
    }

    // Rocket icons drawn in the level's bottom row.
    private int rockets()
    {
	Image img = Image.createImage(240, 320);
	game.paint(img.getGraphics());
	int n = 0;
	for (int i = 0; i < 10; i++) {
	    // The icons are checked at x 46, 56 … 136 on row 291.
	    if (pixel(img, 46 + i * 10, 291) == color("rocket")) {
		n++;
	    }
	}
	return n;
    }

    private int pixel(int x, int y)
    {
	Image img = Image.createImage(240, 320);
	game.paint(img.getGraphics());
	return pixel(img, x, y);
    }

    private static int pixel(Image img, int x, int y)
    {
	int[] rgb = new int[1];
	img.getRGB(rgb, 0, 1, x, y, 1, 1);
	// Alpha is masked off, so only RGB is compared.
	return rgb[0] & 0xffffff;
    }

    private static int color(String name)
    {
	return pixel(BaseScreen.loadImage(name), 0, 0);
    }

    private static Object current()
    {
	return Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
    }

    private static boolean loopRunning()
    {
	// The running flag turns false before the thread leaves run, so the stacks show whether the
	// loop has really ended.
	for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
	    for (StackTraceElement e : stack) {
		if (e.getClassName().equals("Game") && e.getMethodName().equals("run")) {
		    return true;
		}
	    }
	}
	return false;
    }

    private static void waitFor(String what, BooleanSupplier done)
    {
	// After 20 seconds the test fails and names the condition. Until then it checks every 10 ms.
	long end = System.currentTimeMillis() + 20000;
	while (!done.getAsBoolean()) {
	    assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
	    try {
		Thread.sleep(10);
	    } catch (InterruptedException e) {
	    }
	}
    }
}
