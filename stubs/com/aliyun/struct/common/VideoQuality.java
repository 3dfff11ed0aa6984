// Stand-in for the Aliyun short-video SDK's VideoQuality (served by no registry): the encoding quality, best first.
package com.aliyun.struct.common;

public enum VideoQuality {
    SSD, PD, EPD, LD
}
