/*
 * Lazily builds and caches up to 98 images from packed resource files. init sets the path prefix
 * and allocates the cache. getImage builds a slot on first use through readPng. clearAll and
 * clearMode empty the cache so that images are rebuilt later. All state is static and shared, so
 * init has to run before getImage.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class ImageLoader {

    /**
     * Names the header file and offsets every body file name.
     */
    private static int loadedId;
    private static String basePath;
    private static Image[] images;
    private static ResourcePath source;
    /**
     * Used only to reach String.class for getResourceAsStream.
     */
    private static String emptyPath = "";

    public static void init(ResourcePath loaded) {
        // Re-initialising drops the images built from the previous source.
        if (source != null) {
            ImageLoader.clearMode((byte)0);
        }
        source = loaded;
        images = new Image[98];
        loadedId = 2;
        basePath = loaded.getSeparator();
    }

    public static synchronized Image getImage(int index) {
        // A failed read leaves the slot empty, so the next call retries. Valid indexes are 0 to
        // 97.
        if (ImageLoader.images[index] == null) {
            byte[] data = ImageLoader.readPng(index);
            if (data == null) {
                return null;
            }
            ImageLoader.images[index] = Image.createImage(data, 0, data.length);
        }
        return ImageLoader.images[index];
    }

    // rebuilds a PNG from a header record and a separate data file
    private static byte[] readPng(int index) {
        // The header file holds 54-byte records, one per image. Each record is a 4-byte length
        // followed by 50 bytes that are copied as they are.
        InputStream headerStream = emptyPath.getClass().getResourceAsStream(new StringBuffer(String.valueOf(basePath)).append(loadedId).append(".p").toString());
        // Body file numbers wrap modulo 99: with loadedId 2, index 0 reads 3.p and index 96 reads
        // 0.p.
        InputStream bodyStream = emptyPath.getClass().getResourceAsStream(new StringBuffer(String.valueOf(basePath)).append((1 + loadedId + index) % (images.length + 1)).append(".p").toString());
        DataInputStream dataIn = new DataInputStream(headerStream);
        try {
            // Skips the earlier records; index 3 skips 162 bytes.
            dataIn.readFully(new byte[index * 54]);
            // The stored length plus 20 is the full output size, so 1000 becomes 1020 bytes.
            int size = dataIn.readInt() + 20;
            byte[] bytes = new byte[size];
            bytes[0] = -119;
            bytes[1] = 80;
            bytes[2] = 78;
            bytes[3] = 71;
            bytes[4] = 13;
            bytes[5] = 10;
            bytes[6] = 26;
            bytes[7] = 10;
            dataIn.readFully(bytes, 8, 50);
            // Body bytes fill the gap between the 58-byte head and the 12-byte tail, which is 950
            // bytes for a 1020-byte output.
            int imgDataLen = size - 12 - 58;
            new DataInputStream(bodyStream).readFully(bytes, 58, imgDataLen);
            int endIndex = 58 + imgDataLen;
            // These 4 bytes stay zero, and the last 8 fixed bytes then end exactly at index
            // size-1.
            endIndex += 4;
            bytes[endIndex++] = 73;
            bytes[endIndex++] = 69;
            bytes[endIndex++] = 78;
            bytes[endIndex++] = 68;
            bytes[endIndex++] = -82;
            bytes[endIndex++] = 66;
            bytes[endIndex++] = 96;
            bytes[endIndex] = -126;
            return bytes;
        }
        catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        finally {
            try {
                headerStream.close();
                bodyStream.close();
            }
            catch (Exception e) {
                // failures on close are ignored
            }
        }
    }

    public static void clearAll() {
        ImageLoader.clearMode((byte)0);
    }

    /**
     * Modes 0, 1 and 2 each clear every slot, by falling into a return or into the loop after the
     * switch. Any other mode, including -1, leaves the cache unchanged.
     */
    public static void clearMode(byte mode) {
        switch (mode) {
            case 0: {
                int i = 0;
                while (i < ImageLoader.images.length) {
                    ImageLoader.images[i] = null;
                    ++i;
                }
            }
            default: {
                return;
            }
            case 2: {
                int i = 0;
                while (i < ImageLoader.images.length) {
                    ImageLoader.images[i] = null;
                    ++i;
                }
            }
            case -1: {
                return;
            }
            case 1: 
        }
        int i = 0;
        while (i < ImageLoader.images.length) {
            ImageLoader.images[i] = null;
            ++i;
        }
    }
}
