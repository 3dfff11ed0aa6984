// Stand-in for the Qupai SDK's logger LogLevel (served by no registry): everything or nothing.
package com.duanqu.qupaisdk.tools.logger;

public enum LogLevel {
    FULL, NONE
}
