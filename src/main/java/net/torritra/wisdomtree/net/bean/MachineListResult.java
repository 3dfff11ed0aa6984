package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;
import java.util.List;

public class MachineListResult extends BaseResult {
    public MachineList data;

    /**
     * Non-static inner class, so serializing it also serializes the enclosing MachineListResult.
     */
    public class MachineList implements Serializable {
        public List<MachineListShow> groupList;
    }
}
