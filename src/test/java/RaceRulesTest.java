/*
 * Checks the race rules by calling the game's private methods directly on a race whose loop has
 * been halted. Class setup drives to a running item race once, presses UP, then clears
 * Game.running so the loop no longer changes state under the tests. Before each test the game is
 * reset and put back to item-race state 10 with raceWon false. Helpers build sprites by hand
 * (bombs, shots, rivals), add them to the game's vectors and run one rule such as checkCombos,
 * updateEnemies or updateRanks. The tests then read the fields that rule changed.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the races rest on: ball combos, damage and the shield, and each mode's win and lose
 * conditions. The game is driven to a running item race, then its loop is stopped and the rules
 * are called directly.
 */
public class RaceRulesTest {
    /**
     * Captured once in setup and shared by every test.
     */
    private static SpriteAnimator kart;
    private static RaceScene world;

    @BeforeClass
    public static void itemRace() {
        Phone.toMenu();
        Phone.toReady(0);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitState(10);
        world = (RaceScene) Phone.get("world");
        // Waits out the countdown so the race is really running before it is stopped.
        while (!world.racing) {
            Phone.sleep(20);
        }
        Phone.press(Phone.UP);
        Phone.sleep(1000);
        // The 300 ms sleep gives the game thread time to see the flag before the tests touch
        // state.
        Game.running = false;
        Phone.sleep(300);
        kart = Game.players[Game.kartIndex];
    }

    @Before
    public void freshRace() {
        Phone.call("resetGame");
        // The mode, state and win flag are set after the reset because the speed-race test changes
        // the first two and several tests set raceWon.
        Game.speedRace = false;
        Game.state = 10;
        Phone.set("raceWon", false);
    }

    @Test
    public void ballCombos() {
        Game.shieldUp = false;
        // combo returns the number of held items; the shield combo adds no item, so 0.
        assertEquals("one of each: shield", 0, combo(1, 1, 1));
        assertTrue(Game.shieldUp);
        assertEquals("all counts cleared", 0, (Byte) Phone.get("gaugeA") + (Byte) Phone.get("gaugeB") + (Byte) Phone.get("gaugeC"));

        // Two of one colour plus one other give one of two kinds, so assertItem accepts either.
        assertItem("2 red + 1: rocket or auto-robot", combo(2, 1, 0), 3, 5);
        assertItem("2 green + 1: storm gun or chase-robot", combo(0, 2, 1), 2, 6);
        // Kept so that, when a third item arrives and the oldest goes, this one is found at index
        // 0.
        Powerup kept = (Powerup) Game.heldItems.elementAt(1);
        assertItem("2 yellow + 1: lightning or coin", combo(1, 0, 2), 4, 7);
        assertEquals("at most two items, the oldest goes", 2, Game.heldItems.size());
        assertSame(kept, Game.heldItems.elementAt(0));

        // From 40 HP: +50 gives 90; a second red triple would give 140 but must stop at
        // kart.offsetY.
        kart.hitPoints = 40;
        combo(3, 0, 0);
        assertEquals("3 red: +50 HP", 90, kart.hitPoints);
        combo(3, 0, 0);
        assertEquals("capped at full HP", kart.offsetY, kart.hitPoints);
        kart.hitPoints = 40;
        // Baseline for the time bonuses: green adds 10 s, then yellow 20 s more, so time + 30 at
        // the end.
        int time = timeLeft();
        combo(0, 3, 0);
        assertEquals("3 green: +25 HP", 65, kart.hitPoints);
        assertEquals("and +10 s", time + 10, timeLeft());
        combo(0, 0, 3);
        assertEquals("3 yellow: +20 s", time + 30, timeLeft());
    }

    @Test
    public void hitsCostHpAndTheShieldBlocksOne() {
        Phone.call("spawnEnemy", 1);
        int hp = kart.hitPoints;
        bomb();
        assertTrue("a bomb costs HP", kart.hitPoints < hp);
        Game.shieldUp = true;
        hp = kart.hitPoints;
        bomb();
        assertEquals("the shield blocks it", hp, kart.hitPoints);
        assertFalse("and is used up", Game.shieldUp);
        bomb();
        assertTrue("the next bomb hits", kart.hitPoints < hp);

        hp = kart.hitPoints;
        // The shielded block is checked against hp - 10, the value after the first block, so it
        // must cost nothing.
        roadBlock();
        assertEquals("a road block costs 10 HP", hp - 10, kart.hitPoints);
        assertEquals("and stuns", 7, kart.getSequence());
        Game.shieldUp = true;
        roadBlock();
        assertEquals("the shield blocks it", hp - 10, kart.hitPoints);
        assertFalse(Game.shieldUp);
    }

    @Test
    public void debuffThreeHalvesAttackAndDefenceOnceUntilItEnds() {
        // offsetX and offsetY hold the base values the mode puts back; sequenceCount and repeat
        // are the live values it halves, 40 to 20 and 30 to 15.
        Phone.set("offsetX", 40); // kept at the garage exit
        Phone.set("offsetY", 30);
        kart.sequenceCount = 40;
        kart.repeat = 30;
        Game.powerUpMode = 3;
        // Ten frames must halve only once, not once per frame; 141 more make 151, after which the
        // mode is 0 and the base values are back.
        update(10);
        assertEquals("halved once", 20, kart.sequenceCount);
        assertEquals(15, kart.repeat);
        update(141);
        assertEquals("over after 151 frames", 0, Game.powerUpMode);
        assertEquals(40, kart.sequenceCount);
        assertEquals(30, kart.repeat);
    }

    @Test
    public void anItemsHitIsNotTurnedIntoAMiss() {
        Phone.call("spawnEnemy", 1);
        SpriteAnimator enemy = (SpriteAnimator) Game.enemies.elementAt(0);
        Phone.set("stormGunShots", (byte) 9);
        // Placed on the enemy, offset by its hitY; a hit is expected to clear paused.
        SpriteAnimator shot = shot(2, enemy);
        shot.kind = 2;
        shot.paused = true;
        Phone.call("updateEffectSprites");
        String hit = Game.message;
        assertFalse("the storm gun's shot hit", shot.paused);
        // The same String object must still be in message, so the ongoing arc does not overwrite
        // the hit with a miss.
        Phone.call("updateEffectSprites");
        assertSame("its arc goes on: still the hit", hit, Game.message);

        Game.effectSprites.removeAllElements();
        shot = shot(4, enemy);
        // Moved 100 pixels off the enemy, a lightning that has not reached its strike frame must
        // leave the message alone.
        shot.screenX += 100;
        Phone.call("updateEffectSprites");
        assertSame("a lightning before its strike frame: no miss yet", hit, Game.message);
    }

    @Test
    public void speedRaceRivalsArePacedAndThePodiumShowsTheTwoAhead() throws Exception {
        // Lanes 1 and 2 are the paced rivals; the player is 100000 from the finish at speed 180.
        Phone.set(world, "pacedRivalA", 1);
        Phone.set(world, "pacedRivalB", 2);
        world.distanceTravelled = world.finishDistance - 100000;
        Game.kartSpeed = 180;
        // The expected 200 and 160 are 20 above and below the player's 180; level with the player
        // a rival keeps its base 150.
        SpriteAnimator behind = rival(1, world.distanceTravelled - 10000);
        SpriteAnimator ahead = rival(2, world.distanceTravelled + 10000);
        ranks();
        assertEquals("far behind: faster than the player", 200, behind.maxX);
        assertEquals("far ahead: slower", 160, ahead.maxX);
        ahead.trackDistance = world.distanceTravelled;
        ranks();
        assertEquals("near the player: its base speed", 150, ahead.maxX);

        Game.enemies.removeAllElements();
        world.distanceTravelled = world.finishDistance - 1000;
        // Two rivals past the finish and four at distance 0 leave the player third; podiumSecond
        // is preset to 3 so the assert proves updateRanks rewrites it.
        rival(1, world.finishDistance + 1000);
        rival(2, world.finishDistance + 1000);
        for (int lane = 3; lane <= 6; lane++) {
            rival(lane, 0);
        }
        Game.podiumSecond = 3;
        ranks();
        assertEquals("third", 3, Game.raceRank);
        assertEquals("first on the podium", 0, Game.podiumFirst);
        assertEquals("second on the podium", 1, Game.podiumSecond);
    }

    @Test
    public void itemRaceWinsOnEnoughKillsAndLosesAtZeroHp() {
        Phone.call("spawnEnemy", 1);
        SpriteAnimator enemy = (SpriteAnimator) Game.enemies.elementAt(0);
        // An enemy at 0 HP is counted as a kill and removed, and the kart heals 20: 50 becomes 70.
        enemy.hitPoints = 0;
        kart.hitPoints = 50;
        Phone.call("updateEnemies");
        assertEquals("a kill counts", 1, Phone.get("enemiesDefeated"));
        assertEquals("and heals 20", 70, kart.hitPoints);
        assertTrue("the enemy is gone", Game.enemies.isEmpty());

        // Kills needed: 2 on map 0 at difficulty 0, 7 on map 2 at difficulty 4.
        assertFalse("map 0, difficulty 0: one kill is not enough", winsWith(0, 0, 1));
        assertTrue("two kills win", winsWith(0, 0, 2));
        assertFalse("map 2, difficulty 4: six kills are not enough", winsWith(2, 4, 6));
        assertTrue("seven kills win", winsWith(2, 4, 7));

        // The state is read after 60 lose-sequence ticks: 1 HP keeps state 10, 0 HP gives state 5.
        kart.hitPoints = 1;
        tick(60);
        assertEquals("HP left: the race goes on", 10, Game.state);
        kart.hitPoints = 0;
        tick(60);
        assertEquals("HP 0 loses: back to the menu", 5, Game.state);

        // A race already won must not be lost when the clock then reaches 0:00.
        Game.state = 10;
        kart.hitPoints = 1;
        Game.timeLimitMinutes = 0;
        Game.timeLimitSeconds = 0;
        Phone.set("raceWon", true);
        tick(60);
        assertEquals("won, then the clock at 0:00: no loss", 10, Game.state);
    }

    @Test
    public void speedRaceWinsInTheTopThreeAtTheFinishAndLosesBelow() {
        Game.speedRace = true;
        Game.state = 9;
        // The win check runs inside drawRoad: 5000 short of targetDistance, rank 3 sets raceWon
        // and rank 4 does not.
        world.distanceTravelled = world.targetDistance - 5000;
        Game.stripeY = 75;
        Game.raceRank = 4;
        world.drawRoad(Image.createImage(240, 320).getGraphics());
        assertEquals("fourth: no win", false, Phone.get("raceWon"));
        Game.raceRank = 3;
        world.drawRoad(Image.createImage(240, 320).getGraphics());
        assertEquals("third wins", true, Phone.get("raceWon"));

        Phone.set("raceWon", false);
        // At finishDistance the lose sequence keeps state 9 for rank 3 and goes to 5 for rank 4.
        world.distanceTravelled = world.finishDistance;
        tick(60);
        assertEquals("third past the line: no loss", 9, Game.state);
        Game.raceRank = 4;
        tick(60);
        assertEquals("fourth past the line loses: back to the menu", 5, Game.state);
        Game.speedRace = false;
    }

    /** Sets the red, green and yellow ball counts and runs the combo rule; items held after. */
    private static int combo(int red, int green, int yellow) {
        // Written as bytes because the gauge fields are read back as Byte.
        Phone.set("gaugeA", (byte) red);
        Phone.set("gaugeB", (byte) green);
        Phone.set("gaugeC", (byte) yellow);
        Phone.call("checkCombos");
        // Returning the count lets callers find the newest item at index count - 1.
        return Game.heldItems.size();
    }

    private static void assertItem(String what, int held, int kindA, int kindB) {
        // held - 1 is the index of the newest item.
        int kind = ((Powerup) Game.heldItems.elementAt(held - 1)).kind;
        assertTrue(what + ", got " + kind, kind == kindA || kind == kindB);
    }

    private static int timeLeft() {
        // Seconds left, e.g. 1:30 gives 90.
        return Game.timeLimitMinutes * 60 + Game.timeLimitSeconds;
    }

    /** An enemy bomb landing on the kart. */
    private static void bomb() {
        // Placed at the kart's position with elapsed set to 5, so the next enemy update lands it
        // on the kart and removes it.
        SpriteAnimator bomb = new SpriteAnimator(null);
        bomb.elapsed = 5;
        bomb.screenX = kart.screenX;
        bomb.screenY = kart.screenY;
        Game.enemyDrops.addElement(bomb);
        Phone.call("updateEnemies");
        assertFalse("the bomb is gone", Game.enemyDrops.contains(bomb));
    }

    /** A road block in the middle lane reaching the kart's row. */
    private static void roadBlock() {
        Phone.call("spawnRoadBlock");
        SpriteAnimator block = (SpriteAnimator) Game.roadItems.lastElement();
        block.clipY = 10;
        block.scrollDepth = 160;
        // Centres the kart on road row 76 (left edge plus half width); clipY and scrollDepth bring
        // the block to that row.
        kart.screenX = world.roadLeftX[76] + world.halfWidth[76];
        Game.kartSpeed = 100;
        // drawRoadObject also resolves the collision, so a throwaway 240×320 image is enough; the
        // block must be gone afterwards.
        world.drawRoadObject(Image.createImage(240, 320).getGraphics(), block, Game.roadItemImage, 160);
        assertFalse("the block is gone", Game.roadItems.contains(block));
    }

    /** An item's effect of the given type (2 storm gun, 4 lightning), on the enemy. */
    private static SpriteAnimator shot(int type, SpriteAnimator enemy) {
        // totalTime carries the effect type; the shot starts on the enemy, offset by its hitY.
        SpriteAnimator shot = new SpriteAnimator((FrameDataLoader) Phone.get("effectAnim"));
        shot.totalTime = type;
        shot.screenX = enemy.screenX + enemy.hitY;
        shot.screenY = enemy.screenY;
        Game.effectSprites.addElement(shot);
        return shot;
    }

    /** A speed-race rival in a lane, at a distance, with a base speed of 150. */
    private static SpriteAnimator rival(int lane, int distance) {
        SpriteAnimator rival = new SpriteAnimator(null);
        // totalTime holds the lane; maxX and velocityX both start at 150, and updateRanks later
        // changes maxX to the paced speed.
        rival.totalTime = lane;
        rival.trackDistance = distance;
        rival.maxX = rival.velocityX = 150;
        Game.enemies.addElement(rival);
        return rival;
    }

    private static void ranks() throws Exception {
        // updateRanks is a private RaceScene method, so it is invoked by reflection on the world
        // captured in setup.
        java.lang.reflect.Method ranks = RaceScene.class.getDeclaredMethod("updateRanks");
        ranks.setAccessible(true);
        ranks.invoke(world);
    }

    private static void update(int times) {
        for (int i = 0; i < times; i++) {
            Phone.call("updateItemRaceKart");
        }
    }

    private static boolean winsWith(int map, int difficulty, int kills) {
        Game.mapIndex = (byte) map;
        Game.difficultyIndex = (byte) difficulty;
        Phone.set("enemiesDefeated", kills);
        Phone.set("raceWon", false);
        // One item-race update runs the win check against the map, difficulty and kills set above;
        // raceWon starts false, so the result reflects only this call.
        Phone.call("updateItemRaceKart");
        return (Boolean) Phone.get("raceWon");
    }

    private static void tick(int times) {
        for (int i = 0; i < times; i++) {
            // Each call advances the lose sequence by one frame.
            Phone.call("updateLoseSequence");
        }
    }
}
