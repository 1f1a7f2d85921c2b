/*
 * Stand-in for VasDolly's ChannelReaderUtil (com.tencent.vasdolly.helper), not served here.
 * Reads the channel that VasDolly's V1 scheme writes into the installed APK's zip comment
 * (channel bytes, their length as 2 bytes little-endian, then the magic "ltlovezh");
 * null when the APK is missing or carries no channel.
 */
package com.tencent.vasdolly.helper;

import android.content.Context;

import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

public final class ChannelReaderUtil {
    private static final byte[] MAGIC = "ltlovezh".getBytes(StandardCharsets.UTF_8);

    private ChannelReaderUtil() {
    }

    /**
     * Reads only the V1 zip comment; VasDolly's reader also tries the V2 signing block.
     */
    public static String getChannel(Context context) {
        String apk = context.getApplicationInfo().sourceDir;
        if (apk == null) return null;
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long length = file.length();
            if (length < MAGIC.length + 2) return null;
            byte[] magic = new byte[MAGIC.length];
            file.seek(length - MAGIC.length);
            file.readFully(magic);
            if (!java.util.Arrays.equals(magic, MAGIC)) return null;
            file.seek(length - MAGIC.length - 2);
            int size = (file.read() & 0xff) | ((file.read() & 0xff) << 8);
            if (size <= 0 || size > length - MAGIC.length - 2) return null;
            byte[] channel = new byte[size];
            file.seek(length - MAGIC.length - 2 - size);
            file.readFully(channel);
            return new String(channel, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
