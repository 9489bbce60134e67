/*
 * Shared base for the screens: subclasses implement update, paint and the key and drag handlers,
 * and use the static helpers here for images, music, key mapping, clipped drawing, random numbers
 * and saved settings. Images are read from /Image/<name>.png and kept in one static cache until
 * clearImageCache empties it. Settings live in record 1 of the record store "fj_1" as a version
 * byte followed by the sound flag; loadSave reads them and writes defaults back when reading
 * fails.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

public abstract class BaseScreen
{
    public static int screenWidth = 240;
    public static int screenHeight = 320;
    private static byte saveVersion;
    public static boolean soundEnabled = false;
    private static Player musicPlayer = null;
    public static Font font = Font.getFont(Font.FACE_PROPORTIONAL,
					   Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private static Hashtable imageCache = new Hashtable();
    private static Random random = new Random();

    /**
     * Does nothing while soundEnabled is false. Any earlier player is stopped and closed first, so
     * only one music player is held at a time, and a loop count of -1 repeats the tune until it is
     * stopped.
     */
    protected final void playMusic(String name, int loop)
    {
	if (soundEnabled) {
	    try {
		if (musicPlayer != null) {
		    musicPlayer.stop();
		    musicPlayer.close();
		}
		musicPlayer = Manager.createPlayer(getClass().getResourceAsStream("/SFX/" + name + ".mid"),
		    "audio/midi");
		musicPlayer.setLoopCount(-1);
		musicPlayer.prefetch();
		musicPlayer.start();
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
    }

    // Maps the number keys to the codes of the direction keys:
    // -1 up, -2 down, -3 left, -4 right, -5 fire.
    protected static int translateKey(int code)
    {
	switch (code) {
	    case Canvas.KEY_NUM2:
		return -1;
	    case Canvas.KEY_NUM8:
		return -2;
	    case Canvas.KEY_NUM4:
		return -3;
	    case Canvas.KEY_NUM6:
		return -4;
	    case Canvas.KEY_NUM5:
		return -5;
	    default:
		return code;
	}
    }
    public abstract void update();
    public abstract void paint(Graphics g);
    public abstract void onKeyPressed(int keyCode);
    public abstract void onKeyReleased(int keyCode);
    public abstract void onDrag(int x, int y);

    public static Image loadImage(String name)
    {
	Object img = null;
	try {
	    // Hashtable rejects null values, so when the file cannot be read the put throws, and the
	    // catch reads the file once more and returns that result uncached.
	    if ((img = imageCache.get(name)) == null) {
		imageCache.put(name, readImageFile(name));
		img = imageCache.get(name);
	    }
	} catch (Exception ex) {
	    img = readImageFile(name);
	}
	return (Image) img;
    }

    private static Image readImageFile(String name)
    {
	Image img = null;
	try {
	    img = Image.createImage("/Image/" + name + ".png");
	} catch (Exception ex2) {
	    System.out.println("找不到图片文件" + name);
	    ex2.printStackTrace();
	}
	return img;
    }

    public static void clearImageCache()
    {
	try {
	    imageCache.clear();
	    System.gc();
	} catch (Exception ex) {
	    System.out.println("图库清理成功！");
	}
    }

    public static int randomInt(int i)
    {
        // Clearing the sign bit keeps the value non-negative, so the result lies in 0 to 254
        // whatever i is.
        return (random.nextInt() & 0x7fffffff) % 0xff;
    }

    static final void drawClipped(Image img, int frame, int x, int y, int w, int h, int n2, Graphics g)
    {
	// Only the clip origin is saved; the clip is restored at that origin with the full screen
	// size.
	int cx = g.getClipX(), cy = g.getClipY();
	g.setClip(x, y, w, h);
	// Shows one frame of a horizontal strip of w-wide frames, e.g. frame = 1, w = 16 shifts the strip
	// 16 pixels left.
	g.drawImage(img, x - frame * w, y, Graphics.TOP | Graphics.LEFT);
	g.setClip(cx, cy, screenWidth, screenHeight);
    }

    public static void loadSave()
    {
	int failed = 0;
	RecordStore rs = null;
	try {
	    rs = RecordStore.openRecordStore("fj_1", false);
	    byte[] rec = rs.getRecord(1);
	    ByteArrayInputStream bais = new ByteArrayInputStream(rec);
	    DataInputStream dis = new DataInputStream(bais);
	    saveVersion = dis.readByte();
	    Settings.soundOn = dis.readBoolean();
	    soundEnabled = Settings.soundOn;
	    dis.close();
	    bais.close();
	} catch (Exception e) {
	    failed = 1;
	} finally {
	    try {
		if (rs != null) {
		    rs.closeRecordStore();
		}
	    } catch (Exception e) {
	    }
	}
	// Any failure, including a missing store since it is opened without creating it, resets the
	// version to 0 and writes the current Settings.soundOn as the save.
	if (failed == 1) {
	    saveVersion = 0;
	    saveSettings();
	}
    }

    // Writes record 1 of "fj_1" in the layout loadSave reads: the version byte, then the sound flag.
    public static void saveSettings()
    {
	try {
	    RecordStore rs = RecordStore.openRecordStore("fj_1", true);
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    DataOutputStream dos = new DataOutputStream(baos);
	    dos.writeByte(saveVersion);
	    dos.writeBoolean(Settings.soundOn);
	    byte[] b = baos.toByteArray();
	    // In a fresh store the first added record gets ID 1, which is the record loadSave reads
	    // back.
	    if (rs.getNumRecords() == 0) {
		rs.addRecord(b, 0, b.length);
	    } else {
		rs.setRecord(1, b, 0, b.length);
	    }
	    baos.close();
	    dos.close();
	    rs.closeRecordStore();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    protected static void stopMusic()
    {
	try {
	    if (musicPlayer == null) {
		return;
	    }
	    // Only stops the player; it is closed when playMusic replaces it.
	    musicPlayer.stop();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }
}
