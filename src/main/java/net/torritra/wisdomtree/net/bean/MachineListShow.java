package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MachineListShow implements Serializable {
    public String machineType;
    /**
     * Starts as an empty list, so it is non-null unless someone assigns null.
     */
    public List<MachineInfo> machineList = new ArrayList<MachineInfo>();
}
