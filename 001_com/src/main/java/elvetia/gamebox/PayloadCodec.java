/*
 * Packs a string into an envelope and unpacks it again. The envelope holds a magic prefix, the key
 * block from j.b, four bytes holding two big-endian 16-bit lengths, and the content from h.b, and
 * the whole buffer is passed to j.a. decodePayload reads the same offsets in reverse with the same
 * dcid and subid, and accepts the result only if its length matches the stored character count.
 */
package elvetia.gamebox;

import android.text.TextUtils;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class PayloadCodec {

    /**
     * The same array is passed to h.b when encoding and to h.a when decoding.
     */
    private static byte[] zeroIv = new byte[] {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

    /**
     * Returns "" for empty input, for too short a buffer, for a wrong prefix, for a length
     * mismatch, and for any exception.
     */
    public static String decodePayload(String payload, int dcid, String subid) {
        try {
            if (TextUtils.isEmpty(payload)) {
                return "";
            }
            byte[] payloadBytes = j.a(payload);
            // 130 is 2 magic bytes plus the 128-byte key block, so at least one more byte must
            // follow for the lengths.
            if (payloadBytes.length <= 130 || !hasMagic(payloadBytes)) {
                return "";
            }

            byte[] aesKey = j.a(copyRange(payloadBytes, 2, 128), dcid, subid);
            byte[] lengthByte = copyRange(payloadBytes, 130, 4);
            short[] lengthShort = bytesToShorts(lengthByte);
            // lengthShort[0] is the size of the encoded content and lengthShort[1] the original
            // character count. A length field shorter than 4 bytes leaves one of these missing,
            // which throws and ends in "".
            byte[] encodeContent = copyRange(payloadBytes, 134, lengthShort[0]);
            byte[] deBuffer = h.a(aesKey, zeroIv, encodeContent);
            String decodeString = new String(deBuffer);
            if (decodeString.length() == lengthShort[1]) {
                return decodeString;
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * The layout must match decodePayload's offsets: the prefix at 0, rsa at 2, the lengths after
     * rsa, then the content. Any exception returns payload unchanged, and a buffer without a
     * backing array returns "".
     */
    public static String encodePayload(String payload, int dcid, String subid) {

        ByteBuffer byteBuffer = null;
        try {
            byte[] aesKey = h.a(16);
            byte[] encodeContent = h.b(aesKey, zeroIv, payload.getBytes());

            byte[] rsa = j.b(aesKey, dcid, subid);//128

            byteBuffer = ByteBuffer.allocate(2 + rsa.length + 4 + encodeContent.length);

            byteBuffer.put(com.baidu.operationsdk.commonlib.a.a);
            byteBuffer.put(rsa);
            // Both lengths are cast to short. The second is the character count that decodePayload
            // compares against.
            byteBuffer.put(shortsToBytes(new short[] {(short) encodeContent.length, (short) payload.length()}));
            byteBuffer.put(encodeContent);
            if (byteBuffer.hasArray()) {
                return j.a(byteBuffer.array());
            }
        } catch (Exception e) {
            return payload;
        } finally {
            if (byteBuffer != null) {
                byteBuffer.clear();
            }
        }
        return "";
    }


    private static boolean hasMagic(byte[] input) {
        byte[] magicBytes = copyRange(input, 0, 2);
        return Arrays.equals(com.baidu.operationsdk.commonlib.a.a, magicBytes);
    }

    /**
     * Copies len bytes starting at from, or fewer when the source ends first: length 140, from 134
     * and len 10 give 6 bytes. A from past the end makes realLen negative, and the allocation
     * throws.
     */
    private static byte[] copyRange(byte[] source, int from, int len) {
        int realLen = (source.length < from + len) ? source.length - from : len;
        byte[] dest = new byte[realLen];
        System.arraycopy(source, from, dest, 0, realLen);
        return dest;
    }

    /**
     * Writes each value as two big-endian bytes: {300, 5} gives {0x01, 0x2C, 0x00, 0x05}.
     */
    public static byte[] shortsToBytes(short[] values) {
        byte[] buffer = new byte[values.length * 2];
        for (int i = 0; i < values.length; i++) {
            int bufferIndex = i * 2;
            buffer[bufferIndex] = (byte) (values[i] >> (1 * 8));
            buffer[bufferIndex + 1] = (byte) (values[i] >> (0 * 8));
        }
        return buffer;
    }

    /**
     * Masking with 0xff stops a negative byte such as 0x9C from sign-extending. An odd trailing
     * byte is ignored.
     */
    public static short[] bytesToShorts(byte[] buffer) {
        short[] values = new short[buffer.length >> 1];
        for (int i = 0; i < values.length; i++) {
            int bufferIndex = i * 2;
            values[i] = (short) ((0xff & buffer[bufferIndex]) << 8 | (0xff & buffer[bufferIndex + 1]));
        }
        return values;
    }
}
