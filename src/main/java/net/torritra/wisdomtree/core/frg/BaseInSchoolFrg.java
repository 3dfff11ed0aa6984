package net.torritra.wisdomtree.core.frg;

import net.torritra.wisdomtree.core.base.BaseFrg;

/**
 * Empty common base for in-school fragments; it adds nothing to BaseFrg.
 */
public abstract class BaseInSchoolFrg extends BaseFrg {

}
