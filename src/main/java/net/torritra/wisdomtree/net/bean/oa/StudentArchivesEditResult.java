package net.torritra.wisdomtree.net.bean.oa;

import net.torritra.wisdomtree.net.bean.BaseResult;

/**
 * Carries only the base result fields.
 */
public class StudentArchivesEditResult extends BaseResult {
}
