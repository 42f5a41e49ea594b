/*
 * Copies the game's global state from Game into a byte array and keeps it as record 1 of the
 * "GameRecord" record store; load copies it back into Game. packGame and unpackGame fix the byte
 * layout, and save and load open the store, move the bytes and close it again. save adds the
 * record the first time and overwrites it after that. Failures print their stack trace: save then
 * carries on without the record, and load reports false.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

/**
 * Keeps the game in record 1 of "GameRecord".
 */
public final class SaveManager {

    /**
     * Holds the store only while a call uses it; save sets it back to null after closing, so its
     * error path closes only a store that is still open.
     */
    private RecordStore store;

    /**
     * stats, skills, money, jobIndex, jobRank, companyIndex, then the look. unpackGame must read
     * them in the same order.
     */
    private static byte[] packGame() throws IOException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bout);
        // With 2 stats and 4 skills the record is 8 + 16 bytes of arrays, 16 for the four ints, 1
        // for the boolean and 12 for the look: 53 bytes. The loops use the arrays' current
        // lengths, so a change of size changes the layout.
        for (int i = 0; i < Game.stats.length; i++)
            dos.writeInt(Game.stats[i]);
        for (int i = 0; i < Game.skills.length; i++)
            dos.writeInt(Game.skills[i]);
        dos.writeInt(Game.money);
        dos.writeInt(Game.jobIndex);
        dos.writeInt(Game.jobRank);
        dos.writeInt(Game.companyIndex);
        dos.writeBoolean(Game.playerMale);
        dos.writeInt(Game.playerHair);
        dos.writeInt(Game.playerClothes);
        dos.writeInt(Game.playerPants);

        dos.close();
        return bout.toByteArray();
    }

    /**
     * A record shorter than this layout throws EOFException part way through, after the fields
     * read so far have already been written into Game; load then returns false.
     */
    private static void unpackGame(byte[] data) throws IOException {
        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
        for (int i = 0; i < Game.stats.length; i++)
            Game.stats[i] = dis.readInt();
        for (int i = 0; i < Game.skills.length; i++)
            Game.skills[i] = dis.readInt();
        Game.money = dis.readInt();
        Game.jobIndex = dis.readInt();
        Game.jobRank = dis.readInt();
        Game.companyIndex = dis.readInt();
        Game.playerMale = dis.readBoolean();
        Game.playerHair = dis.readInt();
        Game.playerClothes = dis.readInt();
        Game.playerPants = dis.readInt();

        dis.close();
    }

    public final void save() {
        try {
            // Passing true creates the store when it does not exist, so the first save needs no
            // separate setup.
            store = RecordStore.openRecordStore("GameRecord", true);
            byte[] data = packGame();
            // Record 1 is added the first time and overwritten after.
            if (store.getNextRecordID() == 1) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }

            store.closeRecordStore();
            store = null;
        } catch (Exception e) {
            e.printStackTrace();
            // A failed write still closes the store it opened.
            try {
                if (store != null)
                    store.closeRecordStore();
            } catch (Exception closing) {
            }
            store = null;
        }
    }

    /**
     * False when no game was saved; the game is then left as it is.
     */
    public final boolean load() {
        try {
            // Opening with true turns a missing store into an empty one, which the next line reads
            // as nothing saved.
            store = RecordStore.openRecordStore("GameRecord", true);
            boolean saved = store.getNextRecordID() > 1;
            if (saved)
                unpackGame(store.getRecord(1));
            store.closeRecordStore();
            store = null;
            return saved;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a truncated record, is reported like a missing save.
            return false;
        }
    }
}
