/**
 * Player settings kept in record store "fj_1" (see BaseScreen.loadSave).
 */
public class Settings
{
    /**
     * Off until BaseScreen.loadSave reads the save. The menu toggle writes it back.
     */
    public static boolean soundOn = false;
}
