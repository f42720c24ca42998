/*
 * Computes lowercase hexadecimal MD5 digests of byte arrays, files, asset or filesystem paths, and
 * streams. The file and path variants open a stream and hand it to md5Stream, which hashes it in 1
 * KB chunks, closes it, and hex-encodes the digest through toHex. Every variant returns an empty
 * string instead of throwing when its input is null or hashing or I/O fails, so callers must treat
 * an empty result as failure.
 */
package com.calbetra.agileplugin.alicgh;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5Utils {
    private static final char DIGITS[] = { '0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * Each byte becomes two characters, high nibble first. For example, byte 0xA5 gives 'a' then
     * '5', so a 16-byte MD5 digest becomes 32 characters.
     */
    public static String toHex(byte[] data) {
        final int l = data.length;
        final char[] out = new char[l << 1];
        for (int i = 0, j = 0; i < l; i++) {
            // Masking before the shift discards the sign extension of negative bytes, keeping the
            // index within 0..15.
            out[j++] = DIGITS[(0xF0 & data[i]) >>> 4];
            out[j++] = DIGITS[0x0F & data[i]];
        }
        return String.valueOf(out);
    }

    public static String md5Bytes(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        try {
            MessageDigest m = MessageDigest.getInstance("MD5");
            m.update(bytes);
            return toHex(m.digest());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String md5File(File file) {
        if (file == null) {
            return "";
        }
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            return md5Stream(fileInputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String md5Path(Context context, String path) {
        if (context == null || path == null) {
            return "";
        }
        try {
            InputStream inputStream;
            if (path.startsWith("asset://")) {
                String assetFilePath = path.replace("asset://", "");
                inputStream = context.getAssets().open(assetFilePath);
            } else {
                inputStream = new FileInputStream(new File(path));
            }

            return md5Stream(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }



    public static String md5Stream(InputStream inputStream) {
        if(inputStream == null)
        {
            return "";
        }
        try {
            byte[] buf = new byte[1024];
            MessageDigest m = MessageDigest.getInstance("MD5");
            // The loop ends only when read returns -1; a read of zero bytes adds nothing to the
            // digest and the loop continues.
            for (int readlen = 0; readlen != -1;) {
                readlen = inputStream.read(buf);
                if (readlen > 0) {
                    m.update(buf, 0, readlen);
                }
            }
            return toHex(m.digest());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
