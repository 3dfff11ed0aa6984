/*
 * Loads a word list from a UTF-8 file into a set and checks whether a text contains any listed
 * word as a substring. The singleton shares one set. loadWords builds a new set and swaps it in
 * only after the whole file has been read, while checks run against whichever set is current.
 */
package net.torritra.utils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

/**
 * 敏感词过滤：词库文件每行一个词（也可用逗号分隔）。
 */
public class SensitiveWordFilter {
    private static SensitiveWordFilter instance;
    private Set<String> words = new HashSet<>();

    public static SensitiveWordFilter getInstance() {
        if (instance == null) {
            instance = new SensitiveWordFilter();
        }
        return instance;
    }

    /**
     * 读入词库，替换已有的词；读取失败时保留原词库
     */
    public void loadWords(String path) {
        Set<String> loaded = new HashSet<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Splits on both the ASCII comma and the full-width comma, trims, and drops empty
                // pieces, so "a，b, ,c" yields the three words a, b and c.
                for (String word : line.split("[,，]")) {
                    word = word.trim();
                    if (word.length() > 0) {
                        loaded.add(word);
                    }
                }
            }
            words = loaded;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean containsSensitiveWord(String text) {
        if (text == null || text.length() == 0) {
            return false;
        }
        for (String word : words) {
            // A plain substring search over every word, so a check costs one contains call per
            // listed word and also matches inside longer words; an empty list never matches.
            if (text.contains(word)) {
                return true;
            }
        }
        return false;
    }
}
