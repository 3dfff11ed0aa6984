// Stand-in for the Letv player skin's BindInfo (served by no registry): the data bound to a skin view.
package com.letv.core.info;

public class BindInfo {
    private final PrimaryInfo primaryInfo;
    private final SecondaryInfo secondaryInfo;

    public BindInfo(PrimaryInfo primaryInfo, SecondaryInfo secondaryInfo) {
        this.primaryInfo = primaryInfo;
        this.secondaryInfo = secondaryInfo;
    }

    public PrimaryInfo getPrimaryInfo() {
        return primaryInfo;
    }

    public SecondaryInfo getSecondaryInfo() {
        return secondaryInfo;
    }
}
