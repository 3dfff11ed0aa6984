package net.torritra.wisdomtree.core.adpater;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerFragmentAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    private List<Fragment> fragments;
    private FragmentManager fragmentManager;
    private ViewPager viewPager;
    private int currentPosition = 0;

    public ViewPagerFragmentAdapter(FragmentManager manager, ViewPager viewPager, List<Fragment> fragments) {
        this.fragments = fragments;
        this.fragmentManager = manager;
        this.viewPager = viewPager;
        // The constructor attaches itself as both the adapter and the page listener, so
        // constructing it is enough to wire up the pager.
        this.viewPager.setAdapter(this);
        this.viewPager.setOnPageChangeListener(this);
    }


    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are the fragments' root views, which is why instantiateItem returns getView() and
        // not the fragment.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view is detached. The fragment stays added so that its state survives being
        // paged out.
        container.removeView(fragments.get(position).getView());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = fragments.get(position);
        if (fragment.isAdded() == false) {
            // Fragments are added without a container. executePendingTransactions forces
            // onCreateView to run now, so that getView() below is not null.
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(fragment, fragment.getClass().getSimpleName());
            ft.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        // The parent check avoids adding a view twice when a page is instantiated again while it
        // is still attached.
        if (fragment.getView().getParent() == null) {
            container.addView(fragment.getView()); // 为viewpager增加布局
        }
        return fragment.getView();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The lifecycle callbacks are called by hand to mark page switches, and do not go through
        // the FragmentManager. Only added fragments are resumed.
        fragments.get(currentPosition).onPause();
        if(fragments.get(position).isAdded()){
            fragments.get(position).onResume();
        }
        currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
