package net.torritra.wisdomtree.schoolmaster.workstate.bean;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * Carries no fields beyond the base result status.
 */
public class WorkStateCardModifyResult extends BaseResultV2 {
}
