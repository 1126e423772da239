import static org.junit.Assert.*;

import org.junit.Test;

/** The score a win pays: race result, scaled by difficulty, plus the daily bonus, divided by 3. */
public class ScoreRuleTest {
    @Test
    public void scoreScalesByDifficultyAndAddsTheDailyBonus() {
        Phone.toMenu();
        Phone.press(Phone.FIRE);
        Phone.waitState(15);
        Phone.press(Phone.FIRE, 3); // the karts get their stats
        Phone.waitState(16);
        // Both bonuses and the lucky double are off, so the base score is checked first.
        Game.choice1 = Game.choice2 = false;
        Game.luckyDouble = false;

        // item race: 3 kills, 1:30 left, 100 HP -> 150 + 360 + 200 = 710
        Game.speedRace = false;
        Phone.set("enemiesDefeated", 3);
        Game.timeLimitMinutes = 1;
        Game.timeLimitSeconds = 30;
        Game.players[Game.kartIndex].hitPoints = 100;
        // Difficulty 2 leaves the score unscaled; 0 scales by 2/3, 3 by 5/4 and 4 by 3/2. For
        // example, 710 * 2 / 3 = 473, and 473 / 3 = 157.
        assertEquals(710 / 3, score(2));
        assertEquals(710 * 2 / 3 / 3, score(0));
        assertEquals(710 * 3 / 2 / 3, score(4));
        // 5 % of 710 is 35 in integer arithmetic.
        Game.choice1 = true; // +5 %
        assertEquals((710 + 35) / 3, score(2));
        Game.choice1 = false;
        Game.choice2 = true; // +30
        assertEquals((710 + 30) / 3, score(2));
        assertEquals((710 * 5 / 4 + 30) / 3, score(3));
        Game.choice2 = false;

        // speed race: 10 balls, 2nd place, 1:30 limit -> 30 + 70 + 70, plus 4 per second left
        Game.speedRace = true;
        Game.ballsCollected = 10;
        Game.raceRank = 2;
        Game.raceMinutes = 0;
        Game.raceSeconds = 50;
        // 50 s of the 90 s limit leaves 40 s at 4 points each: (170 + 160) / 3 = 110.
        assertEquals((170 + 40 * 4) / 3, score(2));
        Game.raceMinutes = 2; // over the limit: no time points
        assertEquals(170 / 3, score(2));
    }

    private static int score(int difficulty) {
        Game.difficultyIndex = (byte) difficulty;
        return (Integer) Phone.call("computeScore");
    }
}
