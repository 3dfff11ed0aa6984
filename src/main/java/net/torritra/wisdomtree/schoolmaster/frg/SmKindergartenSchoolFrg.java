package net.torritra.wisdomtree.schoolmaster.frg;

import net.torritra.wisdomtree.core.frg.KindergartenSchoolFrg;

/**
 * Uses the core kindergarten school screen unchanged, under this package.
 */
public class SmKindergartenSchoolFrg extends KindergartenSchoolFrg {
}
