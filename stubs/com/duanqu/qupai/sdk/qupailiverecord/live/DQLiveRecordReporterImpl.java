// Stand-in for the Qupai live SDK's DQLiveRecordReporterImpl (served by no registry).
package com.duanqu.qupai.sdk.qupailiverecord.live;

public class DQLiveRecordReporterImpl implements DQLiveRecordReporter {
}
