import static org.junit.Assert.*;

import org.junit.Test;

/** Choose character (15): LEFT/RIGHT, confirm twice; the character's favoured stat costs 150. */
public class CharacterTest {
    @Test
    public void chosenCharacterMakesItsStatCheaper() {
        Phone.toMenu();
        Phone.press(Phone.FIRE); // item race, new game
        Phone.waitState(15);
        Phone.press(Phone.RIGHT); // dismisses the intro panel
        // From character 0, three RIGHTs then one LEFT land on 2.
        Phone.press(Phone.RIGHT, 3);
        Phone.press(Phone.LEFT);
        assertEquals(2, Game.characterIndex);
        // The first FIRE only arms, so the state stays 15.
        Phone.press(Phone.FIRE);
        assertEquals(15, Game.state);
        Phone.press(Phone.FIRE);
        Phone.waitState(16);
        assertEquals(2, Game.characterIndex);

        Phone.press(Phone.FIRE, 3); // take kart 0
        Phone.waitState(17);
        Phone.press(Phone.RIGHT); // dismisses the intro panel
        Phone.press(Phone.RIGHT, 2); // agility, character 2's stat
        Phone.press(Phone.FIRE, 2);
        // Agility 20 -> 30 at the favoured price of 150: 200 - 150 = 50.
        assertEquals(30, Game.players[0].originY);
        assertEquals(50, Game.money);
    }
}
