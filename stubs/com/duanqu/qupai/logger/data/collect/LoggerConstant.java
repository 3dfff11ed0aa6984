// Stand-in for the Qupai live SDK's LoggerConstant (served by no registry).
package com.duanqu.qupai.logger.data.collect;

public class LoggerConstant {
    /** Debug builds keep no statistics. */
    public static boolean DEBUG;
}
