package net.torritra.wisdomtree.core.frg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.gardennotice.GardenNoticeClassDetailResult;
import net.torritra.wisdomtree.core.bean.gardennotice.GardenNoticeClassStatus;
import net.torritra.wisdomtree.core.notice.adapter.NoticeFragmentAdapter;
import net.torritra.wisdomtree.core.notice.frg.NoticeReadDetailFrg;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;

public class NopticeReadClassDetailStatusFrg extends BaseFrg
{
	private ViewPager viewPager;
	private NoticeFragmentAdapter pagerAdapter;
	private TextView noReadTab;
	private View noReadIndicator;
	private TextView readTab;
	private View readIndicator;
	private ArrayList<Fragment> pageFragments = new ArrayList<>();
	private int noticeId = 0;
	private int classId = 0;
	private int currentTab = 0;
	private GardenNoticeClassDetailResult.GardenNoticeClassDetail classDetail;
	private LinearLayout joinLayout;
	private TextView joinTab;
	private View joinIndicator;

	@Override
	public int contentView()
	{
		return R.layout.notice_read_status_frg;
	}

	@Override
	public boolean titleBarVisible()
	{
		return true;
	}

	@Override
	public void initView(Bundle bundle)
	{
		BundleParamsBean bundleParamsBean = BundleParamsBean.getParamsBean(getArguments());
		if (bundleParamsBean != null)
		{
			noticeId = bundleParamsBean.getIntParam("noticeId", 0);
			classId = bundleParamsBean.getIntParam("classId", 0);
			currentTab = bundleParamsBean.getIntParam("showType", 0);
		}
		if (classId == 0)
		{
			classId = App.getUserInfo().class_id;
		}
		initViews();
		requestStatus();
		SCHelperUtil.getInstance().track_app_browse(mContext, "已读未读详情", "", "", "", "");
	}

	private void setupPager(GardenNoticeClassDetailResult.GardenNoticeClassDetail classDetail)
	{

		if (classDetail.hasJoin == 1)
		{
			joinLayout.setVisibility(View.VISIBLE);
			NoticeReadDetailFrg noReadFrg = new NoticeReadDetailFrg();//未读
			BundleParamsBean bundleParams = new BundleParamsBean();
			bundleParams.addParam("noticeId", noticeId);
			bundleParams.addParam("showType", 0);
			bundleParams.addParam("noticeData", classDetail);
			Bundle bundle = new Bundle();
			bundle.putString("json_params", bundleParams.toString());
			noReadFrg.setArguments(bundle);

			NoticeReadDetailFrg readFrg = new NoticeReadDetailFrg();//已读
			BundleParamsBean bundleParams2 = new BundleParamsBean();
			bundleParams2.addParam("noticeId", noticeId);
			bundleParams2.addParam("showType", 1);
			bundleParams2.addParam("noticeData", classDetail);
			Bundle bundle2 = new Bundle();
			bundle2.putString("json_params", bundleParams2.toString());
			readFrg.setArguments(bundle2);

			NoticeReadDetailFrg joinFrg = new NoticeReadDetailFrg();//参加
			BundleParamsBean joinBean = new BundleParamsBean();
			joinBean.addParam("noticeId", noticeId);
			joinBean.addParam("showType", 2);
			joinBean.addParam("noticeData", classDetail);
			Bundle joinBundle = new Bundle();
			joinBundle.putString("json_params", joinBean.toString());
			joinFrg.setArguments(joinBundle);

			pageFragments.add(noReadFrg);
			pageFragments.add(readFrg);
			pageFragments.add(joinFrg);
		}
		else
		{
			NoticeReadDetailFrg noReadFrg = new NoticeReadDetailFrg();//未读
			BundleParamsBean bundleParams = new BundleParamsBean();
			bundleParams.addParam("noticeId", noticeId);
			bundleParams.addParam("showType", 0);
			bundleParams.addParam("noticeData", classDetail);
			Bundle bundle = new Bundle();
			bundle.putString("json_params", bundleParams.toString());
			noReadFrg.setArguments(bundle);

			NoticeReadDetailFrg readFrg = new NoticeReadDetailFrg();//已读
			BundleParamsBean bundleParams2 = new BundleParamsBean();
			bundleParams2.addParam("noticeId", noticeId);
			bundleParams2.addParam("showType", 1);
			bundleParams2.addParam("noticeData", classDetail);
			Bundle bundle2 = new Bundle();
			bundle2.putString("json_params", bundleParams2.toString());
			readFrg.setArguments(bundle2);

			pageFragments.add(noReadFrg);
			pageFragments.add(readFrg);
		}


		viewPager = (ViewPager) findViewById(R.id.view_pager);
		pagerAdapter = new NoticeFragmentAdapter(getChildFragmentManager(), pageFragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrolled(int i, float v, int i1)
			{

			}

			@Override
			public void onPageSelected(int i)
			{
				currentTab = i;
				updateTabStyles();
			}

			@Override
			public void onPageScrollStateChanged(int i)
			{

			}
		});

		viewPager.setCurrentItem(currentTab);
	}

	private void initViews()
	{
		initTitleBar(getString(R.string.read_unread_detail), true);
		showTopBarBottomLine(false);
		noReadTab = (TextView) findViewById(R.id.tv_no_read);
		noReadIndicator = findViewById(R.id.view_no_read);
		readTab = (TextView) findViewById(R.id.tv_read);
		readIndicator = findViewById(R.id.view_read);
		joinTab = (TextView) findViewById(R.id.tv_join);
		joinIndicator = findViewById(R.id.view_join);
		joinLayout = (LinearLayout) findViewById(R.id.ll_notice_join);
		joinTab.setOnClickListener(this);
		noReadTab.setOnClickListener(this);
		readTab.setOnClickListener(this);
		updateTabStyles();
	}

	private void requestStatus()
	{
		showLoadingFrame(LOADING_FRAME_LOADING);

		GardenNoticeClassStatus status = new GardenNoticeClassStatus();
		status.noticeId = noticeId;
		status.role = App.getAppType();
		status.schoolId = App.getUserInfo().school_id;
		status.userId = App.getUserInfo().user_id;
		status.classId = classId;
		RequestManager.getInstance().request(mContext, ApiUrls.GARDEN_NOTICE_CLASS_DETAIL, status, GardenNoticeClassDetailResult.class, new ResponseCallback<GardenNoticeClassDetailResult>()
		{

			@Override
			public void onSuccess(GardenNoticeClassDetailResult result) throws Exception
			{
				dismissLoadingFrame();
				if (result != null)
				{
					classDetail = result.data;
					if (classDetail != null)
					{
						setupPager(classDetail);
					}
					updateTabCounts();
				}
			}

			@Override
			public void onError(int errorCode, Object error)
			{
				dismissLoadingFrame();
			}
		});

	}

	private void updateTabCounts()
	{
		if (classDetail != null)
		{
			int total = classDetail.total;
			int read = classDetail.read;
			int join = classDetail.join;
			noReadTab.setText("未读(" + (total - read) + ")");
			readTab.setText("已读(" + read + ")");
			joinTab.setText("参加(" + join + ")");
		}
	}

	private void updateTabStyles()
	{
		if (currentTab == 0)
		{
			noReadTab.setTextColor(getResources().getColor(R.color.color_28d19d));
			noReadIndicator.setVisibility(View.VISIBLE);
			readTab.setTextColor(getResources().getColor(R.color.color_666666));
			readIndicator.setVisibility(View.INVISIBLE);
			joinTab.setTextColor(getResources().getColor(R.color.color_666666));
			joinIndicator.setVisibility(View.INVISIBLE);
		}
		else if (currentTab == 1)
		{
			noReadTab.setTextColor(getResources().getColor(R.color.color_666666));
			noReadIndicator.setVisibility(View.INVISIBLE);
			readTab.setTextColor(getResources().getColor(R.color.color_28d19d));
			readIndicator.setVisibility(View.VISIBLE);
			joinTab.setTextColor(getResources().getColor(R.color.color_666666));
			joinIndicator.setVisibility(View.INVISIBLE);
		}
		else
		{
			noReadTab.setTextColor(getResources().getColor(R.color.color_666666));
			noReadIndicator.setVisibility(View.INVISIBLE);
			readTab.setTextColor(getResources().getColor(R.color.color_666666));
			readIndicator.setVisibility(View.INVISIBLE);
			joinTab.setTextColor(getResources().getColor(R.color.color_28d19d));
			joinIndicator.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		if (v.getId() == R.id.tv_no_read)
		{
			currentTab = 0;
			viewPager.setCurrentItem(currentTab);
		}
		else if (v.getId() == R.id.tv_read)
		{
			currentTab = 1;
			viewPager.setCurrentItem(currentTab);
		}
		else if (v.getId() == R.id.tv_join)
		{
			currentTab = 2;
			viewPager.setCurrentItem(currentTab);
		}
	}
}
