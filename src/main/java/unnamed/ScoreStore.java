/*
 * Saves and loads twelve ints, Game.scores[0..5] and then Game.scoreDetails[0..5], as one 48-byte
 * big-endian record in record 1 of the ScoreRecord store. Each call opens the store, creating it
 * if absent, and on the normal path closes it before returning.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

public final class ScoreStore {

    private RecordStore store;

    /**
     * The write order here must match unpackScores read for read.
     */
    private static byte[] packScores() throws IOException {

        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bout);
        dos.writeInt(Game.scores[0]);
        dos.writeInt(Game.scores[1]);
        dos.writeInt(Game.scores[2]);
        dos.writeInt(Game.scores[3]);
        dos.writeInt(Game.scores[4]);
        dos.writeInt(Game.scores[5]);
        dos.writeInt(Game.scoreDetails[0]);
        dos.writeInt(Game.scoreDetails[1]);
        dos.writeInt(Game.scoreDetails[2]);
        dos.writeInt(Game.scoreDetails[3]);
        dos.writeInt(Game.scoreDetails[4]);
        dos.writeInt(Game.scoreDetails[5]);

        bout.close();
        dos.close();
        return bout.toByteArray();
    }

    private static void unpackScores(byte[] data) throws IOException {
        ByteArrayInputStream bin = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bin);
        Game.scores[0] = dis.readInt();
        Game.scores[1] = dis.readInt();
        Game.scores[2] = dis.readInt();
        Game.scores[3] = dis.readInt();
        Game.scores[4] = dis.readInt();
        Game.scores[5] = dis.readInt();
        Game.scoreDetails[0] = dis.readInt();
        Game.scoreDetails[1] = dis.readInt();
        Game.scoreDetails[2] = dis.readInt();
        Game.scoreDetails[3] = dis.readInt();
        Game.scoreDetails[4] = dis.readInt();
        Game.scoreDetails[5] = dis.readInt();

        bin.close();
        dis.close();
    }

    public final void save() {
        try {
            store = RecordStore.openRecordStore("ScoreRecord", true);
            byte[] data = packScores();
            // A next ID of 1 means no record has ever been added, so the first save adds record 1
            // and later saves overwrite it.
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
     * Returns false only when the store holds no record yet. A caught exception is printed and the
     * call still returns true, leaving whatever scores were read so far in Game.
     */
    public final boolean load() {
        byte[] data;
        try {
            store = RecordStore.openRecordStore("ScoreRecord", true);
            if (store.getNextRecordID() == 1) {
                store.closeRecordStore();
                store = null;
                return false;
            }
            data = store.getRecord(1);
            unpackScores(data);
            store.closeRecordStore();
            store = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
