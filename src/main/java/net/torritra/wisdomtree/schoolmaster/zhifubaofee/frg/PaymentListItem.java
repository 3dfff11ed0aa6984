package net.torritra.wisdomtree.schoolmaster.zhifubaofee.frg;

import net.torritra.wisdomtree.schoolmaster.frg.PaymentListFrg;

/**
 * Reuses PaymentListFrg unchanged except that its title bar is hidden.
 */
public class PaymentListItem extends PaymentListFrg {

    @Override
    public boolean titleBarVisible() {
        return false;
    }
}
