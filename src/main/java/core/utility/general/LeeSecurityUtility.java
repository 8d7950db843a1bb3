/*
 * Converts between bytes and Base64 text using the URL-safe alphabet in KEY, with '=' as padding.
 * decode maps each group of four characters to up to three bytes. encode maps each group of three
 * bytes to four characters and pads the last group.
 */
package core.utility.general;

import core.manager.LogManager;

import java.util.Arrays;

public class LeeSecurityUtility {
    // URL-safe Base64 alphabet; index 64 is the padding character
    private static final String KEY = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_=";

    //- Decode
    public static byte[] decode(String input) {
        // Null or empty input gives null rather than an empty array.
        if (input == null || input.length() == 0) {
            return null;
        }

        // Holds at most 32 decoded bytes. Input of more than 44 characters throws
        // ArrayIndexOutOfBoundsException while writing.
        byte[] decoded = new byte[32];
        if (input.length() % 4 != 0) {
            LogManager.tagDefault().error("robin invalid string input");
            throw new IllegalArgumentException("invalid input: string");
        }

        int index = 0;
        for (int i = 0; i < input.length(); i += 4) {
            int first = KEY.indexOf(input.charAt(i));
            int second = KEY.indexOf(input.charAt(i + 1));
            int third = KEY.indexOf(input.charAt(i + 2));
            int fourth = KEY.indexOf(input.charAt(i + 3));

            // For "ABCD" the indexes are 0, 1, 2 and 3. That gives the bytes 0<<2|1>>4 = 0,
            // 1<<4|2>>2 = 16 and 2<<6|3 = 131, stored as -125.
            decoded[index++] = (byte) (first << 2 | second >> 4);
            // Padding has index 64, so a third or fourth '=' stops the group after one or two
            // bytes.
            if (third < 64) {
                decoded[index++] = (byte) (second << 4 | third >> 2);
                if (fourth < 64) {
                    decoded[index++] = (byte) (third << 6 | fourth);
                }
            }
        }

        // Trims the buffer to the bytes actually written.
        return Arrays.copyOf(decoded, index);
    }

    //- Encode
    public static String encode(byte[] input) {
        // Rejects arrays whose length is not a multiple of 4. A 4-byte array gives one full group
        // plus one lone byte, which is 4 + 2 characters plus "==", or 8 in all.
        if (input.length % 4 != 0) {
            throw new IllegalArgumentException("invalid input: byte array");
        }

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < input.length; i += 3) {
            byte first = input[i];
            // The byte is sign-extended to int, so masking with 0xfc keeps only the top six bits
            // and gives an index from 0 to 63 even for negative bytes.
            builder.append(KEY.charAt((first & 0xfc) >> 2));
            int firstRest = first & 3;

            if (i + 1 < input.length) {
                byte second = input[i + 1];
                builder.append(KEY.charAt(firstRest << 4 | (second & 0xf0) >> 4));
                int secondRest = second & 0xf;

                if (i + 2 < input.length) {
                    byte third = input[i + 2];
                    builder.append(KEY.charAt(secondRest << 2 | (third & 0xc0) >> 6));
                    builder.append(KEY.charAt(third & 0x3f));
                } else {
                    builder.append(KEY.charAt(secondRest << 2));
                    builder.append(KEY.charAt(64));
                }
            } else {
                builder.append(KEY.charAt(firstRest << 4));
                builder.append(KEY.charAt(64));
                builder.append(KEY.charAt(64));
            }
        }

        return builder.toString();
    }
}
