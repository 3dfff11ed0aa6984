package net.torritra.wisdomtree.schoolmaster.ventilationsystem.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * 通风系统 下发命令
 */
public class VentilationCommandRequest extends BaseRequest {
    /**
     * Plain request bean; its fields go to the command interface as they stand, with no check on
     * the values here.
     */
    public String alias; // 机器别名
    public int model; // 运行模式
    public int speed; // 风机转速
    public int status; // 运行状态
}
