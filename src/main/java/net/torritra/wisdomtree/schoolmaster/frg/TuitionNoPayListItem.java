package net.torritra.wisdomtree.schoolmaster.frg;

import android.os.Bundle;
import android.view.View;

/**
 * This variant shows no title bar, no header row, and no urge-all button.
 */
public class TuitionNoPayListItem extends TuitionNoPayListFrg {
    @Override
    public boolean titleBarVisible() {
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Removing the header and marking it GONE makes onItemClick stop subtracting one from
        // positions.
        listView.removeHeaderView(headerLayout);
        headerLayout.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setPaymentButtonState(int mIsWarn) {
        super.setPaymentButtonState(mIsWarn);
        // The parent sets the button VISIBLE first, so it is hidden again after every state
        // update.
        paymentNoticeButton.setVisibility(View.GONE);
    }

}
