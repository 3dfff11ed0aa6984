// Stand-in for the Qupai live SDK's DQLiveRecordReporter (served by no registry): what a recorder reports of
// its stream.
package com.duanqu.qupai.sdk.qupailiverecord.live;

public interface DQLiveRecordReporter {
}
