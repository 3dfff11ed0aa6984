package net.torritra.wisdomtree.core.frg;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.SophTabLoidEmailAddressRequest;
import net.torritra.wisdomtree.net.bean.SophTabLoidEmailAddressResult;

/**
 * Hosts a two-page pager (know-how and user contributions) with a sliding tab line and a tappable
 * contribution e-mail address.
 */
public class SophTabloidFrg extends BaseFrg {

	private int currentPage = 0;

	private ViewPager viewPager;
	private ImageView tabLineView;

	private TextView contributeAddressView;
	private String contributeEmail;

	private int tabWidth;

	private ArrayList<Fragment> pageFragments;

	/**
	 * The page fragments are made once per instance, so the pager adapter always hands back these
	 * same two objects.
	 */
	public SophTabloidFrg()
	{
		pageFragments = new ArrayList<Fragment>()
		{
			{
				add(new ParentingKnowHowFrg());
				add(new UserContributionFrg());
			}
		};
	}

	@Override
	public int contentView()
	{
		return R.layout.frg_soph_tabloid;
	}

	@Override
	public boolean titleBarVisible()
	{
		return true;
	}

	@Override
	public void initView(Bundle savedInstanceState)
	{
		initTitleBar(getString(R.string.soph_tabloid_title_new), true);

		// init views
		tabLineView = (ImageView)findViewById(R.id.iv_tab_line);

		contributeAddressView = (TextView)findViewById(R.id.tv_contribute_address);
		contributeAddressView.setOnClickListener(new View.OnClickListener()
		{

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v)
			{
				ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				// contributeEmail stays null until the address request succeeds; a tap before that
				// puts null on the clipboard and still shows the copy toast.
				clipboard.setText(contributeEmail);

				Toast.makeText(mContext, getString(R.string.copy_success), Toast.LENGTH_SHORT).show();
			}

		});

		viewPager = (ViewPager)findViewById(R.id.viewpager);
		viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager())
		{

			@Override
			public Fragment getItem(int position)
			{
				return pageFragments.get(position);
			}

			@Override
			public int getCount()
			{
				return pageFragments.size();
			}

		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			// This method will be invoked when a new page becomes selected.
			@Override
			public void onPageSelected(int position)
			{
				currentPage = position;
			}

			// This method will be invoked when the current page is scrolled
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
				FrameLayout.LayoutParams lineParams = (android.widget.FrameLayout.LayoutParams) tabLineView.getLayoutParams();
				// tabWidth is the width of the frame the line slides in, which holds both tabs.
				tabWidth = ((View) tabLineView.getParent()).getWidth();
				if(currentPage == 0 && position == 0)
				{
					// While the first page is settling, the line slides right by half the tab
					// width times the offset; with tabWidth 400 and offset 0.5 the left margin is
					// 100.
					lineParams.leftMargin = (int)(currentPage * (tabWidth / 2) + positionOffset * ((tabWidth * 1.0) / 2));
				}
				else if(currentPage == 1 && position == 0)
				{
					// Dragging back from page 1 makes position 0 with an offset falling from 1 to
					// 0, so the margin runs from 200 down to 0 for tabWidth 400. No other page
					// pair moves the line.
					lineParams.leftMargin = (int)(currentPage * (tabWidth / 2) - (1 - positionOffset) * ((tabWidth * 1.0) / 2));
				}
				tabLineView.setLayoutParams(lineParams);
			}

			@Override
			public void onPageScrollStateChanged(int position)
			{
			}

		});
		// A limit of 2 covers both pages, so neither page fragment is torn down while swiping.
		viewPager.setOffscreenPageLimit(2);

		loadEmailAddress();
	}

	/**
	 * Requests only for a logged-in user; on error the text view keeps its layout text and
	 * contributeEmail stays null.
	 */
	public void loadEmailAddress()
	{
		if(UserSessionManager.getInstance().isLoggedIn(mContext))
		{
			SophTabLoidEmailAddressRequest emailAddressRequest = new SophTabLoidEmailAddressRequest();
			emailAddressRequest.userId = App.getUserInfo().user_id;
			RequestManager.getInstance().request(mContext, ApiUrls.CONTRIBUTE_EMAIL_ADDRESS, emailAddressRequest, SophTabLoidEmailAddressResult.class, new ResponseCallback<SophTabLoidEmailAddressResult>()
				{

					@Override
					public void onSuccess(SophTabLoidEmailAddressResult result)
					{
						contributeEmail = result.email;
						// The address is put into a string resource and read as HTML, so markup in
						// that resource is rendered.
						contributeAddressView.setText(Html.fromHtml(getString(R.string.contribute_address, result.email)));
					}

					@Override
					public void onError(int code, Object arg1)
					{

					}

				}, false);
		}
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		// Taps on the two tab containers are swallowed here; all other views go to the base
		// handler.
		if(id != R.id.rl_tab1 && id != R.id.rl_tab2)
		{
			super.onClick(v);
		}
	}

}
