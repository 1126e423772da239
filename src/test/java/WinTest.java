import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Calendar;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** Win: the banner, the score paid in coins, the next map unlocked, the result screen, the save. */
public class WinTest {
    @Test
    public void winsPayTheScoreUnlockAMapAndShowTheResult() throws Exception {
        Phone.toMenu();
        Phone.toRace(0);
        int coins = (Integer) Phone.get("money");
        Phone.set("enemiesDefeated", 2); // map 0, difficulty 0: the second kill wins
        Phone.waitState(19);
        // Read after the win, so this is the amount just paid out.
        int score = (Integer) Phone.call("computeScore");
        assertTrue(score > 0);
        assertEquals(coins + score, Phone.get("money"));
        assertTrue("map 2 opens", ((boolean[][]) Phone.get("unlocked"))[2][0]);

        leaveResult(Phone.LEFT_SOFT);
        DataInputStream saved = record("f1");
        assertEquals("the money is saved", Phone.get("money"), saved.readInt());
        assertEquals("today's bonus is used up", Calendar.getInstance().get(Calendar.DAY_OF_MONTH),
                record("data").readByte());

        // speed race: a top-3 place on the last stretch wins
        Phone.press(Phone.RIGHT_SOFT, 2);
        Phone.waitState(5);
        Phone.toRace(1);
        coins = (Integer) Phone.get("money");
        RaceScene world = (RaceScene) Phone.get("world");
        for (int i = 0; i < Game.enemies.size(); i++) {
            ((SpriteAnimator) Game.enemies.elementAt(i)).trackDistance = 0; // every rival far behind
        }
        world.distanceTravelled = world.finishDistance - 12500;
        Phone.hold(Phone.UP);
        Phone.waitState(19);
        Phone.release(Phone.UP);
        assertEquals(coins + (Integer) Phone.call("computeScore"), Phone.get("money"));
        leaveResult(Phone.RIGHT_SOFT);
    }

    /** The result screen takes keys after its rows are shown; one or two presses are swallowed. */
    private static void leaveResult(int key) {
        while ((Integer) Phone.get("resultRowsShown") < 7) {
            Phone.sleep(50);
        }
        // At most three presses, and no more once the state leaves 19.
        for (int i = 0; i < 3 && Game.state == 19; i++) {
            Phone.press(key);
        }
        Phone.waitState(16);
    }

    private static DataInputStream record(String store) throws Exception {
        // With createIfNecessary false, a store the game never saved throws
        // RecordStoreNotFoundException and fails the test.
        RecordStore rs = RecordStore.openRecordStore(store, false);
        // RMS record ids start at 1, so this is the first record added.
        byte[] data = rs.getRecord(1);
        rs.closeRecordStore();
        return new DataInputStream(new ByteArrayInputStream(data));
    }
}
