// Stand-in for the Qupai SDK's LoggerPrinter (served by no registry): a logger under a tag with its
// settings.
package com.duanqu.qupaisdk.tools.logger;

public class LoggerPrinter {
    private final Settings settings = new Settings();
    private String tag;

    public static class Settings {
        private int methodCount = 2;
        private LogLevel logLevel = LogLevel.FULL;

        /** How many calling methods a log line shows. */
        public Settings methodCount(int count) {
            methodCount = count;
            return this;
        }

        public Settings logLevel(LogLevel level) {
            logLevel = level;
            return this;
        }
    }

    public void init(String tag) {
        this.tag = tag;
    }

    public Settings getSettings() {
        return settings;
    }
}
