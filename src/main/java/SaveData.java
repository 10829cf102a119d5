import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * SaveData persists the per-difficulty high score table via RecordStore.
 *
 * <p>The class keeps a top-5 list for each difficulty.
 * Note: RecordStore callers should catch IOException + RecordStoreException.</p>
 */
public final class SaveData {
    private static SaveData instance = null;

    //Values
    private byte easyCount = 0;
    private byte hardCount = 0;
    public String[] easyNames = new String[5]; //Easy Names
    public String[] hardNames = new String[5]; //Hard Names
    public int[] easyScores = new int[5]; //Easy Scores
    public int[] hardScores = new int[5]; //Hard Scores
    public int soundSetting = 0; //0 = sound on, 1 = sound off

    public static synchronized SaveData getInstance(MIDlet midlet) throws IOException, RecordStoreException {
        //Singleton Pattern
        if (null == instance) {
            instance = new SaveData(midlet);
        }
        return instance;
    }

    private SaveData(MIDlet midlet) throws IOException, RecordStoreException {
        try {
            // Any load failure is only logged, so the tables stay empty and soundSetting stays 0.
            this.load();
        } catch (Exception e) {
            //Keeps the empty tables when the record store can't be read
            System.out.println("failed loading scores " + e);
        }
    }

    private synchronized void load()
            throws IOException, RecordStoreException {
        RecordStore rs = null;
        ByteArrayInputStream bais = null;
        DataInputStream dis = null;
        try {
            // Creates the store if it is missing. On first run an empty record is added so that
            // record 1 exists for save, which opens the store without creating it.
            rs = RecordStore.openRecordStore("overdrive", true);
            if (rs.getNumRecords() == 0) {
                //Create an empty first record
                rs.addRecord(null, 0, 0);
            } else {
                // Layout is soundSetting, easyCount and hardCount as ints, then easyCount
                // name/score pairs, then hardCount pairs. Counts must be 0 to 5, the array size.
                byte[] data = rs.getRecord(1);
                // An empty record, such as the one added on first run, comes back as null and
                // leaves the defaults in place.
                if (null != data) {
                    bais = new ByteArrayInputStream(data);
                    dis = new DataInputStream(bais);

                    soundSetting = dis.readInt();
                    this.easyCount = (byte) dis.readInt();
                    this.hardCount = (byte) dis.readInt();

                    byte count = easyCount;
                    for (byte i = 0; count-- > 0; i++) {
                        easyNames[i] = dis.readUTF();
                        easyScores[i] = dis.readInt();
                    }

                    count = hardCount;
                    for (byte i = 0; count-- > 0; i++) {
                        hardNames[i] = dis.readUTF();
                        hardScores[i] = dis.readInt();
                    }
                    
                    // Sorted after reading so that slot 4 holds the lowest score for canPlace and
                    // insertScore.
                    this.sortEasy();
                    this.sortHard();
                }
            }
        } finally //Closing
        {
            if (null != dis) {
                try {
                    dis.close();
                } catch (Exception e) {}
            }
            if (null != rs) {
                try {
                    rs.closeRecordStore();
                } catch (Exception e) {
                }
            }
        }
    }
    
    /**
     * Only the leading run of non-null names counts: names a, b, null give a count of 2. Entries
     * must therefore stay packed from slot 0. The exchange keeps each name with its score.
     */
    private void sortEasy(){
        //Sorts the filled entries by descending score, highest first
        byte count = 0;
        while(null != this.easyNames[count] && (++count != 5));
        for(byte i = 0; i < (count-1); ++i)
            for(byte x = (byte)(i+1); x < count; ++x)
                if(this.easyScores[x] > this.easyScores[i]){
                    int tempInt = this.easyScores[i];
                    this.easyScores[i] = this.easyScores[x];
                    this.easyScores[x] = tempInt;
                    String tempString = this.easyNames[i];
                    this.easyNames[i] = this.easyNames[x];
                    this.easyNames[x] = tempString;
                }
    }
    private void sortHard(){
        //Sorts the filled entries by descending score, highest first
        byte count = 0;
        while((null != this.hardNames[count]) && (++count != 5));
        for(byte i = 0; i < (count-1); ++i)
            for(byte x = (byte)(i+1); x < count; ++x)
                if(this.hardScores[x] > this.hardScores[i]){
                    int tempInt = this.hardScores[i];
                    this.hardScores[i] = this.hardScores[x];
                    this.hardScores[x] = tempInt;
                    String tempString = this.hardNames[i];
                    this.hardNames[i] = this.hardNames[x];
                    this.hardNames[x] = tempString;
                }
    }

    //Save Method
    public final synchronized void save() throws IOException, RecordStoreException {
        RecordStore rs = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            dos.writeInt(soundSetting);
            // Each count must equal the number of non-null entries written below, or load reads
            // the wrong number of pairs.
            dos.writeInt(this.easyCount);
            dos.writeInt(this.hardCount);
            
            //Easy entries first, then hard entries, matching the order load reads them
            for(byte i = 0; i < 5; ++i){
                if(null != this.easyNames[i]){
                    dos.writeUTF(this.easyNames[i]);
                    dos.writeInt(this.easyScores[i]);
                }
            }
            for(byte i = 0; i < 5; ++i){
                if(null != this.hardNames[i]){
                    dos.writeUTF(this.hardNames[i]);
                    dos.writeInt(this.hardScores[i]);
                }
            }
            byte[] data = baos.toByteArray();
            // Opened with create set to false, so load must already have created the store and its
            // record 1.
            rs = RecordStore.openRecordStore("overdrive", false);
            rs.setRecord(1, data, 0, data.length);
        } finally {
            try {
                dos.close();
            } catch (Exception e) {
            }
            if (null != rs) {
                try {
                    rs.closeRecordStore();
                } catch (Exception e) {
                }
            }
        }
    }
    
    /**
     * addScore inserts a new entry into the chosen table.
     * Duplicate (name/score) pairs are ignored, and each list only keeps 5 entries.
     */
    public final synchronized void addScore(String name, int score, int difficulty){
        //Chooses the table by difficulty
        if(difficulty == 1)insertScore(name,score,this.easyNames,this.easyScores,difficulty);
        else if(difficulty == 2)insertScore(name,score,this.hardNames,this.hardScores,difficulty);
    }
    /*  Logic for this is:
     *  First set the duplicate boolean to false.
     *  Get number of filled entries, and check which one it is for.
     *  Sort the lists before proceeding.
     *  Check for a duplicate name/score pair.
     *  Then check whether the list is full, the pair is no duplicate and the score is above the last (lowest) slot, if so replace the last slot, and skip the end because sort will reorganize.
     *  If the list is not full, place in next available spot.
     *  Get a new count.
     *  Sort and assign to chosen one.
     */
    private synchronized void insertScore(String name,int score,String[] names,int[] scores,int difficulty){
        // Only an exact name and score pair counts as a duplicate. The same name with a different
        // score is added as a new entry.
        boolean duplicate = false;
        byte count = 0;
        while((null != names[count]) && (++count != 5));
        // Sorting first makes slot 4 the lowest before the compare below.
        if(difficulty == 1)this.sortEasy();
        else if(difficulty == 2)this.sortHard();
        //Check for duplicate entries
        for(byte i = 0; i < 5; ++i)
            if(null != names[i])
                if(names[i].equals(name) && scores[i] == score){
                    duplicate = true;
                    break;
                }
        // On a full list the score must strictly beat the lowest slot. With 100 last, 100 is
        // rejected and 101 replaces it.
        if(!duplicate && (count == 5) && (score > scores[4])){
            //Replace the last (lowest) slot if the score beats it
            names[4] = name;
            scores[4] = score;
        }
        else if(count < 5){
            //If no duplicate, add to next available slot
            if(!duplicate){
                names[count] = name;
                scores[count] = score;
            }
        }
        
        // Recount and resort so the new entry lands in rank order and the stored count matches
        // what save writes.
        byte newCount = 0;
        while(null != names[newCount] && (++newCount != 5));
        for(byte i = 0; i < (newCount-1); ++i)
            for(byte x = (byte)(i+1); x < newCount; ++x)
                if(scores[x] > scores[i]){
                    int tempInt = scores[i];
                    scores[i] = scores[x];
                    scores[x] = tempInt;
                    String tempString = names[i];
                    names[i] = names[x];
                    names[x] = tempString;
                }
        //Now assign data
        this.assignLists(names, scores, newCount, difficulty);
    }
    /**
     * Stores the arrays back and updates the count that save writes. Nothing is persisted until
     * save is called.
     */
    private void assignLists(String[] names,int[] scores,byte count,int difficulty){
        //Do as it says.
        if(difficulty == 1){
            this.easyNames = names;
            this.easyScores = scores;
            this.easyCount = count;
        }
        else if(difficulty == 2){
            this.hardNames = names;
            this.hardScores = scores;
            this.hardCount = count;
        }
    }
    /**
     * qualifies returns true if the provided score belongs on the table (or
     * there is still room).
     */
    public final boolean qualifies(int score,int type){
        //Checks score against the saved score, and returns whether it can be entered or not
        if(type == 1)return canPlace(score,this.easyNames,this.easyScores);
        else return canPlace(score,this.hardNames,this.hardScores);
    }
    private static boolean canPlace(int score,String[] names,int[] scores){
        byte count = 0;
        while(null != names[count] && ++count != 5);
        // Mirrors insertScore: a full table rejects a score equal to or below the lowest.
        // Duplicates aren't checked here, so this can return true for a pair that addScore
        // ignores.
        if(count == 5 && score <= scores[count-1])return false;
        else return true;
    }
}
