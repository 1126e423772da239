import static org.junit.Assert.*;

import org.junit.Test;

/** New game or continue: a mode start loads its kart animations, then the save, and picks the screen. */
public class CareerStartTest {
    /**
     * A new game has 200 coins and speed-race animations. A save is then written and the fields
     * changed, so continuing the item race must restore them from the save and switch to item-race
     * animations.
     */
    @Test
    public void newGameHas200CoinsAndAContinueGetsTheSaveBack() {
        Phone.toMenu();
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.FIRE); // menu entry 1: speed race
        Phone.waitState(15);
        assertEquals(200, Game.money);
        Object[] speedAnims = (Object[]) Phone.get("speedRacePlayerAnims");
        assertNotNull(speedAnims[0]);
        assertSame("speed-race karts use player02", speedAnims[0], Game.players[0].data);

        // A save from an earlier career.
        Game.money = 3210;
        Game.characterIndex = 2;
        Game.players[1].speedStat = 30;
        Game.players[1].pivotX = 2;
        Game.players[1].frameDone = true;
        Game.unlocked[2][0] = true;
        Phone.call("saveGame");
        // Cleared so the asserts below can only pass through the load.
        Game.money = 0;
        Game.characterIndex = 0;
        Game.unlocked[2][0] = false;

        Phone.press(Phone.RIGHT_SOFT, 2); // the first key only dismisses the intro panel; back to the menu
        Phone.waitState(5);
        Phone.press(Phone.LEFT);
        Phone.press(Phone.FIRE); // menu entry 0: item race
        Phone.waitState(16);
        Object[] itemAnims = (Object[]) Phone.get("itemRacePlayerAnims");
        assertNotNull(itemAnims[0]);
        assertSame("item-race karts use player01", itemAnims[0], Game.players[0].data);
        assertEquals(3210, Game.money);
        assertEquals(2, Game.characterIndex);
        assertEquals(30, Game.players[1].speedStat);
        assertEquals(10, Game.players[1].anchorY);
        assertEquals(2, Game.players[1].pivotX);
        assertTrue(Game.players[1].frameDone);
        // Kart 2 was never marked owned in the save.
        assertFalse(Game.players[2].frameDone);
        assertTrue(Game.unlocked[2][0]);
    }
}
