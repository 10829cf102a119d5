/*
 * Tests the high score tables of SaveData against the headless emulator's record store. Before
 * each test the store is deleted and a new instance is loaded, so every test starts with empty
 * tables. fill adds five easy scores, each to a name built from "E" and the score, and five hard
 * scores one higher, to names built from "H", and in no order. The tests check sorting, replacing
 * the lowest score, ties, reloading after save, and duplicates.
 */
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/** The high score tables through SaveData, in the headless emulator's RecordStore. */
public class SaveDataTest extends Emulator {

    /**
     * Set again before each test, so a test never sees another test's tables.
     */
    SaveData scores;

    @BeforeClass
    public static void boot() {
        start();
    }

    /** Loads the tables afresh from the record store, as the game's next start does. */
    static SaveData newStart() throws Exception {
        newVm();
        return SaveData.getInstance(app);
    }

    @Before
    public void emptyTables() throws Exception {
        // The store is deleted first, so newStart reads nothing and the tables start empty.
        RecordStore.deleteRecordStore("overdrive");
        scores = newStart();
    }

    void fill() {
        for (int score : new int[] {300, 100, 500, 200, 400}) {
            scores.addScore("E" + score, score, 1);
            scores.addScore("H" + score, score + 1, 2);
        }
    }

    @Test
    public void aScoreThatQualifiesReplacesTheLowestAndKeepsTheBest() {
        fill();
        assertArrayEquals(new int[] {500, 400, 300, 200, 100}, scores.easyScores);
        // 250 beats the lowest score of 100, so it takes that slot and is sorted into index 3,
        // between 300 and 200.
        assertTrue(scores.qualifies(250, 1));
        scores.addScore("NEW", 250, 1);
        assertArrayEquals(new int[] {500, 400, 300, 250, 200}, scores.easyScores);
        assertEquals("NEW", scores.easyNames[3]);
        assertEquals("E500", scores.easyNames[0]);
        // 50 is below the lowest score of 200 in a full table, so the table does not change.
        scores.addScore("LOW", 50, 1);
        assertArrayEquals(new int[] {500, 400, 300, 250, 200}, scores.easyScores);
    }

    @Test
    public void afterSaveAndANewStartTheTablesAreBestFirstAndTheLowestSlotStillCounts() throws Exception {
        fill();
        scores.save();
        scores = newStart();
        assertArrayEquals(new int[] {500, 400, 300, 200, 100}, scores.easyScores);
        assertArrayEquals(new String[] {"E500", "E400", "E300", "E200", "E100"}, scores.easyNames);
        assertArrayEquals(new int[] {501, 401, 301, 201, 101}, scores.hardScores);
        assertTrue(scores.qualifies(150, 1));
        // Only a score above the lowest qualifies: 150 beats 100 but 100 does not, and on the hard
        // side 102 beats 101 but 101 does not.
        assertFalse("a tie with the lowest does not get on the table", scores.qualifies(100, 1));
        assertTrue(scores.qualifies(102, 2));
        assertFalse(scores.qualifies(101, 2));
    }

    @Test
    public void aRepeatedNameAndScoreIsKeptOnceAndEachDifficultyHasItsOwnTable() {
        // The same name and score added twice take only slot 0; a table that is not full still
        // takes a score of 1, and the hard table stays untouched.
        scores.addScore("ACE", 300, 1);
        scores.addScore("ACE", 300, 1);
        assertNull(scores.easyNames[1]);
        assertTrue(scores.qualifies(1, 1));
        assertNull(scores.hardNames[0]);
    }
}
