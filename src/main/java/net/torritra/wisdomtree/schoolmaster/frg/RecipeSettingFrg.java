package net.torritra.wisdomtree.schoolmaster.frg;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.torritra.wisdomtreebroomall.R;

import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.MealListRequest;
import net.torritra.wisdomtree.net.bean.MealListResult;
import net.torritra.wisdomtree.net.bean.UserInfo;
import net.torritra.wisdomtree.schoolmaster.act.CommonFoodSettingAct;
import net.torritra.wisdomtree.schoolmaster.act.MealSettingGuidePageAct;
import net.torritra.wisdomtree.schoolmaster.act.MealsSettingActivity;

/**
 * 食谱设置
 *
 */
public class RecipeSettingFrg extends BaseFrg {

	private RelativeLayout mealSettingLayout;
	private RelativeLayout dishesSettingLayout;

	private MealListResult mealListResult;


	@Override
	public boolean titleBarVisible() {
		return true;
	}

	@Override
	public int contentView() {
		return R.layout.frg_recipe_setting;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		initTitleBar("食谱设置", true);
		mealSettingLayout = (RelativeLayout) findViewById(R.id.rl_meal_setting);
		dishesSettingLayout = (RelativeLayout) findViewById(R.id.rl_dishes_setting);
		mealSettingLayout.setOnClickListener(this);
		dishesSettingLayout.setOnClickListener(this);
		loadMeals();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_meal_setting:
				// A missing or failed meal-list result opens the meal settings page directly, so a
				// tap before loadMeals answers still navigates.
				if (mealListResult == null || !TextUtils.isEmpty(mealListResult.error)) {
					// 未能获取餐设置时，直接进入餐设置页面
					MealsSettingActivity.startForResult(getActivity());
				} else {
					// An empty meal list shows the guide page first; only a non-empty list is
					// handed on to the settings screen.
					if (ListUtils.size(mealListResult.meals) == 0) {
						startActivity(new Intent(getActivity(), MealSettingGuidePageAct.class));
					} else {
						MealsSettingActivity.startWithResult(getActivity(), mealListResult);
					}
				}
				break;

			case R.id.rl_dishes_setting:
				startActivity(new Intent(mContext, CommonFoodSettingAct.class));
				break;
			default:
				super.onClick(v);
				break;
		}
	}

	/**
	 * Runs once from initView; the result is kept only on success, so after an error
	 * mealListResult stays null and the click falls back to startForResult.
	 */
	public void loadMeals() {
		if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
			MealListRequest request = new MealListRequest();
			UserInfo personInfo = App.getUserInfo();
			// Assumes App.getUserInfo() is non-null whenever the session reports logged in.
			request.user_id = personInfo.user_id;
			request.school_id = personInfo.school_id;
			request.class_id = personInfo.class_id;
			RequestManager.getInstance().request(mContext, ApiUrls.MEAL_LIST_URL, (Object) request
					, MealListResult.class, new ResponseCallback<MealListResult>() {
						@Override
						public void onError(int status, Object tag) {
						}

						@Override
						public void onSuccess(MealListResult result) throws Exception {
							mealListResult = result;
						}
					});
		}
	}
}
