package net.torritra.wisdomtree.core.frg;

import android.os.Bundle;

import net.torritra.wisdomtree.core.R;

/**
 * 设置生日
 *
 */
public class SettingsBirthday extends BirthdayFrg {
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initTitleBar(R.string.set_child_birth, true);

        // Set after super.initView, which is expected to create confirmButton.
        confirmButton.setText(getString(R.string.save_change));
    }

    @Override
    protected void onBirthdaySaved() {
        // Saving closes the whole host activity.
        getActivity().finish();
    }
}
