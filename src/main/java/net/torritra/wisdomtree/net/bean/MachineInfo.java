package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;

/**
 * Every field is a string, including dropTime and lineState.
 */
public class MachineInfo implements Serializable {
    public String machineType;
    public String macId;
    public String dropTime;
    public String lineState;
}
