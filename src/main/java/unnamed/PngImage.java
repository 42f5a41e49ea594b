/*
 * Wraps a palette PNG held as bytes so that its palette colors can be swapped and the image
 * rebuilt. fromBytes finds the PLTE chunk once and decodes the image. replaceColor edits palette
 * bytes in place and marks the image dirty. getImage rewrites the chunk CRC-32 and decodes again
 * only when the image is dirty.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class PngImage {

    private Image image;

    private byte[] data;
    private int paletteOffset;
    private int crcOffset;
    private int paletteSize;
    private boolean dirty;
    private int[] crcTable;

    private PngImage() {}

    /**
     * Keeps the given array itself, so later palette edits write into the caller's bytes.
     */
    public static PngImage fromBytes(byte[] data) {
        if (data == null) {
            throw new NullPointerException();
        }
        PngImage img = new PngImage();
        img.data = data;
        img.locatePalette();
        img.image = Image.createImage(img.data, 0, img.data.length);
        return img;
    }

    public final Image getImage() {
        if (dirty)
            rebuild();
        return image;
    }

    /**
     * Colors are 0xRRGGBB, and only the first palette entry equal to source changes; an absent
     * color leaves the image untouched. Both sides compare as signed bytes, so 0xFF8000 matches
     * entry bytes -1, -128, 0.
     */
    public final void replaceColor(int source, int dest) {
        byte r = (byte)(source >> 16 & 0xFF);
        byte g = (byte)(source >> 8  & 0xFF);
        byte b = (byte)(source       & 0xFF);
        for (int i = 0, offs = paletteOffset; i < paletteSize; ++i, offs += 3) {
            if (r == data[offs] && g == data[offs + 1] && b == data[offs + 2]) {
                data[offs]     = (byte)(dest >> 16 & 0xFF);
                data[offs + 1] = (byte)(dest >> 8  & 0xFF);
                data[offs + 2] = (byte)(dest       & 0xFF);
                dirty = true;
                return;
            }
        }
    }

    private void rebuild() {
        writeCrc();
        image = null;
        image = Image.createImage(data, 0, data.length);
        dirty = false;
        System.gc();
    }

    // Walks the PNG chunks until the "PLTE" chunk is found
    private void locatePalette() {
        // Starts past the 8-byte signature. Each chunk is a 4-byte length, a 4-byte type, the data
        // and a 4-byte CRC, so the next chunk lies 12 + length further on. The walk stops only at
        // a palette chunk.
        int chunk = 8;
        while (!(data[chunk + 4] == 80 && data[chunk + 5] == 76 && data[chunk + 6] == 84 && data[chunk + 7] == 69))
            chunk += 8 + readInt(chunk) + 4;

        int length = readInt(chunk);
        // There are three bytes per palette entry, and crcOffset points just past the palette
        // data.
        paletteSize = length / 3;
        paletteOffset = chunk + 8;
        crcOffset = chunk + 8 + length;
    }

    private int readInt(int offset) {
        return (0xFF & data[offset]) << 24 | (0xFF & data[offset + 1]) << 16
                | (0xFF & data[offset + 2]) << 8 | (0xFF & data[offset + 3]);
    }

    // Recomputes the chunk CRC over its type and data
    private void writeCrc() {
        // The CRC covers the 4 type bytes plus the palette data, starting at paletteOffset - 4.
        int crc = crcValue(data, paletteOffset - 4, paletteSize * 3 + 4);
        data[crcOffset] = (byte)(crc >> 24 & 0xFF);
        data[crcOffset + 1] = (byte)(crc >> 16 & 0xFF);
        data[crcOffset + 2] = (byte)(crc >> 8 & 0xFF);
        data[crcOffset + 3] = (byte)(crc & 0xFF);
    }

    /**
     * Standard CRC-32 table for the reflected polynomial 0xEDB88320, built on first use by crc.
     */
    private void buildCrcTable() {
        crcTable = new int[0x100];
        for (int n = 0; n < 0x100; ++n) {
            int c = n;
            for (int k = 0; k < 8; ++k) {
                if ((c & 1) == 1) {
                    c = 0xEDB88320 ^ (c >>> 1);
                } else {
                    c >>>= 1;
                }
            }
            crcTable[n] = c;
        }
    }

    private int crc(byte[] data, int offset, int length) {
        int crc = 0xFFFFFFFF;
        if (crcTable == null)
            buildCrcTable();
        for (int n = offset; n < length + offset; ++n) {
            crc = crcTable[(crc ^ data[n]) & 0xFF] ^ (crc >>> 8);
        }
        return crc;
    }

    /**
     * Applies the final inversion of the CRC-32 register.
     */
    private int crcValue(byte[] data, int offset, int length) {
        return crc(data, offset, length) ^ 0xFFFFFFFF;
    }
}
