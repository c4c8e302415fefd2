/*
 * Computes a chunked SHA-1 hash. The input is cut into 4 MiB blocks and each block is hashed
 * separately. The result is one prefix byte plus a 20-byte SHA-1, URL-safe Base64 encoded through
 * Base64Utils. With a single block its own SHA-1 follows the prefix; with several, the SHA-1 of
 * their concatenated block hashes follows a different prefix. The byte-array, file and path entry
 * points all lead into digestStream, which needs the exact byte count up front.
 */
package app.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class ChunkedSha1Utils {
    /**
     * 1 << 22 equals 4,194,304 bytes.
     */
    private static final int BLOCK_LENGTH = 1 << 22; // 4M Block size


    public static String digest(byte[] buffer, int offset, int length) {
        String result = null;
        ByteArrayInputStream in = new ByteArrayInputStream(buffer, offset, length);
        try {
            // An IOException from the in-memory stream is printed and null is returned.
            result = ChunkedSha1Utils.digestStream(in, length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String digest(byte[] buffer) {
        return digest(buffer, 0, buffer.length);
    }

    /**
     * The file stream is closed once hashed, on errors too.
     */
    public static String digestFile(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            // The file's length is read before hashing, and exactly that many bytes are consumed
            // from the stream.
            return digestStream(in, file.length());
        } finally {
            in.close();
        }
    }

    public static String digestPath(String filePath) throws IOException {
        return digestFile(new File(filePath));
    }

    public static String digestStream(InputStream in, long length) throws IOException {
        // Returns the fixed value before any reading; this also keeps blockCount above 0, which
        // combineChunkDigests needs when it reads sha1s[0].
        if (length == 0) {
            // fixed result for empty input
            return "Fto5o-5ea0sNMlW_75VgGJCv2AcJ";
        }

        // One 64 KiB buffer is reused for every block.
        int bufferLength = 1 << 16;
        byte[] buffer = new byte[bufferLength];

        // Rounds up, e.g. 9 MiB gives 3 blocks of 4, 4 and 1 MiB.
        int blockCount = (int) ((length + BLOCK_LENGTH - 1) / BLOCK_LENGTH);
        byte[][] sha1s = new byte[blockCount][];
        for (int i = 0; i < sha1s.length; ++i) {
            // The cast to long stops int overflow on large inputs: at i = 512, 512 * 4,194,304 is
            // 2^31, one past the int maximum.
            long blockSize = length - i * (long) BLOCK_LENGTH;
            if (blockSize > BLOCK_LENGTH) {
                blockSize = BLOCK_LENGTH;
            }
            // Blocks are read in order from the same stream, each taking its own blockSize share.
            sha1s[i] = readChunkDigest(buffer, in, (int) blockSize);
        }

        return combineChunkDigests(sha1s);
    }

    private static byte[] readChunkDigest(byte[] buffer, InputStream in, int blockSize) throws IOException {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("sha-1");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }

        int bufferLength = buffer.length;
        int blockLeft = blockSize;
        while (blockLeft != 0) {
            // Each pass handles at most 65,536 bytes, so a full 4 MiB block takes 64 passes and a
            // 100-byte block takes one.
            int n = bufferLength > blockLeft
                    ? blockLeft
                    : bufferLength;
            in.read(buffer, 0, n);
            digest.update(buffer, 0, n);
            blockLeft -= n;
        }
        return digest.digest();
    }

    private static String combineChunkDigests(byte[][] sha1s) {
        // SHA-1 output is 20 bytes, so the result buffer is 21 bytes: the prefix plus the hash.
        byte[] sha1 = sha1s[0];
        int sha1Length = sha1.length;
        byte[] buffer = new byte[sha1Length + 1];
        if (sha1s.length == 1) {
            // single
            buffer[0] = 0x16;
        } else {
            // multiple
            buffer[0] = (byte) 0x96;

            MessageDigest digest = null;
            try {
                digest = MessageDigest.getInstance("sha-1");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                return null;
            }

            // Block hashes are fed in block order, so the combined hash depends on their order.
            for (byte[] sha1E : sha1s) {
                digest.update(sha1E);
            }
            sha1 = digest.digest();
        }
        System.arraycopy(sha1, 0, buffer, 1, sha1Length);
        // 21 bytes encode to exactly 28 Base64 characters with no padding.
        return Base64Utils.encodeBase64(buffer);
    }

}
