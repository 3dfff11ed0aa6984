package net.torritra.wisdomtree.core.circle_common.bean;

/**
 * One operation menu entry: a type code and a display name.
 */
public class CircleV7Operation {
    public int operate_type;
    public String operate_name;

    /**
     * Empty constructor leaves the type at 0 and the name null.
     */
    public CircleV7Operation() {}

    public CircleV7Operation(int type, String name){
        this.operate_type = type;
        this.operate_name = name;
    }

}
