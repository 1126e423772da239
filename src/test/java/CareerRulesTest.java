import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules under the career jobs: upgrade price and cap, the 2500-coin kart, the unlock order. */
public class CareerRulesTest {
    /**
     * One new item-race game is shared by every test here. Each test sets the fields it relies on
     * itself.
     */
    @BeforeClass
    public static void newGame() {
        Phone.toMenu();
        Phone.press(Phone.FIRE); // item race, new game: karts built
        Phone.waitState(15);
    }

    /**
     * Price = (levels above base + 1) x 200, or x 150 for the favoured stat. Speed 40 is two
     * levels above 20, so 3 x 200 = 600 and 1000 leaves 400.
     */
    @Test
    public void upgradeCosts200Or150PerLevelUpToTheCap() {
        Game.kartIndex = 2; // speed 20..70, defence 30..80
        Game.characterIndex = 3; // defence is the favoured stat
        // players is indexed by kart, so this is kart 2, chosen above.
        SpriteAnimator kart = Game.players[2];
        kart.speedStat = 40;
        kart.repeat = 70;

        Game.money = 1000;
        upgrade(0); // speed, two levels above base: 3 x 200
        assertEquals(50, kart.speedStat);
        assertEquals(400, Game.money);
        upgrade(0); // 4 x 200 = 800 is too much
        assertEquals(50, kart.speedStat);
        assertFalse((Boolean) Phone.get("affordable"));

        Game.money = 1000;
        upgrade(3); // defence, four levels above base: 5 x 150
        assertEquals(80, kart.repeat);
        assertEquals(250, Game.money);
        Game.money = 5000;
        upgrade(3); // at the cap: maxed, nothing paid
        assertEquals(80, kart.repeat);
        assertEquals(5000, Game.money);
        assertTrue("maxed", (Boolean) Phone.get("confirmPending"));
    }

    /** Selects a stat and presses FIRE twice in the garage (arm, then buy). */
    private static void upgrade(int stat) {
        // The flags are reset so a panel left by an earlier call doesn't swallow these presses.
        Phone.set("menuX", stat);
        Phone.set("bought", true);
        Phone.set("affordable", true);
        Phone.set("confirmPending", false);
        Phone.call("tryUpgrade");
        Phone.call("tryUpgrade");
    }

    /**
     * Continuing with an unowned kart (frameDone false) asks for 2500. With 2000 the panel says
     * too poor. With 3000 the first FIRE asks and the second pays and marks the kart owned.
     */
    @Test
    public void anUnownedKartCosts2500WhenContinuing() {
        Game.kartIndex = 1;
        Game.players[1].frameDone = false;
        Game.money = 2000;
        Phone.set("hasSavedGame", true);
        Phone.set("kartBuyIdle", true);
        Phone.set("affordable", true);
        // Set so the first FIRE acts instead of only arming the input latch.
        Phone.set("inputLatch", true);
        Game.state = 16;
        Phone.press(Phone.FIRE);
        assertFalse("too poor", (Boolean) Phone.get("affordable"));
        Phone.press(Phone.FIRE); // dismisses the panel
        assertEquals(2000, Game.money);
        assertFalse(Game.players[1].frameDone);

        Game.money = 3000;
        Phone.press(Phone.FIRE); // "buy for 2500?"
        assertEquals(3000, Game.money);
        Phone.press(Phone.FIRE);
        assertEquals(500, Game.money);
        assertTrue(Game.players[1].frameDone);
        Phone.press(Phone.FIRE);
        Phone.waitState(17);
        assertEquals(500, Game.money);
    }

    /**
     * A win on map m opens map (m + 2) % 4, one difficulty up when m is 2 or 3. Two pairs start
     * open and four wins add four. Repeats and difficulty 4 add none, so six in all.
     */
    @Test
    public void aWinOpensTheNextPairInOrder() {
        // Indexed [map][difficulty].
        boolean[][] open = new boolean[4][5];
        open[0][0] = open[1][0] = true;
        Game.unlocked = open;
        win(0, 0);
        assertTrue(open[2][0]);
        win(1, 0);
        assertTrue(open[3][0]);
        win(2, 0);
        assertTrue(open[0][1]);
        win(3, 0);
        assertTrue(open[1][1]);
        assertTrue((Boolean) Phone.get("mapUnlockedNotice"));
        Phone.set("mapUnlockedNotice", false);
        win(3, 0); // nothing new
        assertFalse((Boolean) Phone.get("mapUnlockedNotice"));
        win(2, 4); // the top difficulty opens nothing more
        win(3, 4);
        assertFalse((Boolean) Phone.get("mapUnlockedNotice"));
        int count = 0;
        for (boolean[] map : open) {
            for (boolean pair : map) {
                count += pair ? 1 : 0;
            }
        }
        assertEquals(6, count);
    }

    private static void win(int map, int difficulty) {
        Game.mapIndex = (byte) map;
        Game.difficultyIndex = (byte) difficulty;
        Phone.call("unlockNextMap");
    }
}
