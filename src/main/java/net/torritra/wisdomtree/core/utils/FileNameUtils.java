/*
 * Builds random 8-character names from lowercase letters and digits using one shared Random.
 */
package net.torritra.wisdomtree.core.utils;

import java.util.Random;

/**
 * 生成文件名用的随机串
 */
public class FileNameUtils {

    /**
     * 36 symbols, so 8 picks give 36^8, about 2.8 trillion, possible names.
     */
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";

    private static final Random RANDOM = new Random();

    /**
     * 8 位小写字母和数字
     */
    public static String randomName() {
        // Each character is chosen independently and uniformly from CHARS.
        StringBuilder sb = new StringBuilder(8);
        for (int i = 0; i < 8; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
