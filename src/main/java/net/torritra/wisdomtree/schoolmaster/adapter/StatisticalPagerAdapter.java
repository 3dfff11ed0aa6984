package net.torritra.wisdomtree.schoolmaster.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import net.torritra.wisdomtree.schoolmaster.frg.StatisticalClassFrg;
import net.torritra.wisdomtree.schoolmaster.frg.StatisticalTeacherFrg;

/**
 * A pager with two fixed tabs: the class statistics page, then the teacher statistics page.
 */
public class StatisticalPagerAdapter extends FragmentPagerAdapter {

    public StatisticalPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 or 1 returns null. getCount keeps the pager within those two.
        Fragment frg = null;
        switch (position) {
            case 0:
                frg = StatisticalClassFrg.getInstance();
                break;
            case 1:
                frg = StatisticalTeacherFrg.getInstance();
                break;
        }
        return frg;

    }


    @Override
    public int getCount() {
        return 2;
    }
}
