package com.duanqu.qupaisdk.tools.logger;

public class LoggerFactory {

    /**
     * Builds a printer for the tag that logs everything when debug is true and nothing otherwise,
     * with a method count of three.
     */
    public static LoggerPrinter getFactory(String tag, boolean debug) {

        LoggerPrinter log = new LoggerPrinter();
        log.init(tag);
        log.getSettings().methodCount(3).logLevel(debug ? LogLevel.FULL : LogLevel.NONE);
        return log;
    }

}
