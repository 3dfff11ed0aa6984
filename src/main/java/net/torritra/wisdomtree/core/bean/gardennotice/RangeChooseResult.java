package net.torritra.wisdomtree.core.bean.gardennotice;

import java.util.List;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

public class RangeChooseResult extends BaseResultV2 {
    public RangeChoose data;

    public class RangeChoose {
        public List<Range> range;
    }

    public class Range {
        public String className;
        public int classId;
    }
}
