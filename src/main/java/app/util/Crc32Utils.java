package app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.CRC32;

public final class Crc32Utils {
    public static long checksum(byte[] buffer, int offset, int length) {
        CRC32 crc = new CRC32();
        crc.update(buffer, offset, length);
        return crc.getValue();
    }

    public static long checksum(byte[] buffer) {
        return checksum(buffer, 0, buffer.length);
    }

    /**
     * Read errors are thrown on, so no CRC of only part of the file is returned.
     */
    public static long checksumFile(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        // Reads in 64 KiB pieces so memory stays fixed for any file size.
        byte[] buffer = new byte[65536];
        CRC32 crc = new CRC32();
        try {
            int n;
            while ((n = in.read(buffer)) != -1) {
                crc.update(buffer, 0, n);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            // The stream is closed on every path, including after a read error.
            in.close();
        }
        return crc.getValue();
    }
}
