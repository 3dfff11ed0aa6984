package net.torritra.wisdomtree.core.bean;

/**
 * Records the type of a screen or event along with its start time in milliseconds.
 */
public class EventInfoBean {
    public String titleType;
    public long startTime;

    public EventInfoBean(String titleType, long startTime) {
        this.titleType = titleType;
        this.startTime = startTime;
    }
}
