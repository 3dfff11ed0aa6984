package net.torritra.wisdomtree.core.frg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.torritra.utils.DateUtils;
import net.torritra.utils.LogUtils2;
import net.torritra.widget.wheel.WheelView;
import net.torritra.widget.wheel.adapters.NumericWheelAdapter;
import net.torritra.widget.wheel.OnWheelChangedListener;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.UpdateChildInfoRequest;
import net.torritra.wisdomtree.net.bean.UserInfo;
import net.torritra.wisdomtree.net.security.CacheUtils;

/**
 * Birthday picker with three wheels; years run from 2004 to the current year.
 */
public class BirthdayFrg extends BaseFrg implements View.OnClickListener, OnWheelChangedListener{

	private final static String TAG = BirthdayFrg.class.getSimpleName();
	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;
	private int yearLower = 4;
	private int savedYear;
	private int savedMonth;
	private int savedDay;
	protected ImageView wheelImage;
	protected Button confirmButton;


	@Override
	public int contentView() {
		return R.layout.frg_activate_set_birth;
	}

	@Override
	public boolean titleBarVisible() {
		return true;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		wheelImage = (ImageView) findViewById(R.id.wheel_iv);

		// 设置生日滚轮控件
		yearWheel = (WheelView) findViewById(R.id.wheel_year);
		monthWheel = (WheelView) findViewById(R.id.wheel_month);
		dayWheel = (WheelView) findViewById(R.id.wheel_day);
		Calendar ca = Calendar.getInstance();
		int year = ca.get(Calendar.YEAR);
		int month = ca.get(Calendar.MONTH) + 1;
		int day = ca.get(Calendar.DAY_OF_MONTH);
		yearWheel.setViewAdapter(new NumericWheelAdapter(getActivity(), 2004, year, getString(R.string.year)));
		yearWheel.setCyclic(true);
		yearWheel.addChangingListener(this);
		monthWheel.setViewAdapter(new NumericWheelAdapter(getActivity(), 1, 12, getString(R.string.month)));
		monthWheel.addChangingListener(this);
		monthWheel.setCyclic(true);
		dayWheel.setViewAdapter(new NumericWheelAdapter(getActivity(), 1, 31, getString(R.string.day)));
		dayWheel.setCyclic(true);

		confirmButton = (Button) findViewById(R.id.step2_finish);
		confirmButton.setOnClickListener(this);

		if(UserSessionManager.getInstance().isLoggedIn(mContext)) {
			if (!TextUtils.isEmpty(App.getUserInfo().birthday)) {
				// The date is parsed into ca, but the wheel positions below are taken from year,
				// month and day read earlier, so the parsed value does not change them.
				Date birthdayDate = DateUtils.parseDate(App.getUserInfo().birthday, "yyyy-MM-dd");
				ca.setTimeInMillis(birthdayDate.getTime());
			}
			// The index is year - 2004, matching the 2004-based year list.
			int yearIndex = year - 2004 > 0 ? (year - 2004) : 0;
			// The cached value is written by submitBirthday in the form "yyyy-M-d", for example
			// "2015-3-7". Splitting on "-" gives year, month and day.
			String saveBirthday = CacheUtils.getString(mContext, "birthday_info");
			if(!TextUtils.isEmpty(saveBirthday)){
				String[] parts = saveBirthday.split("-");
				savedYear = Integer.valueOf(parts[0]);
				savedMonth = Integer.valueOf(parts[1]);
				savedDay = Integer.valueOf(parts[2]);
				// 滚轮的年份从2004开始
				yearWheel.setCurrentItem(savedYear - 2004);
				monthWheel.setCurrentItem(savedMonth-1);
				dayWheel.setCurrentItem(savedDay-1);
			} else {
				yearWheel.setCurrentItem(yearIndex);
				monthWheel.setCurrentItem(month - 1);
				dayWheel.setCurrentItem(day - 1);
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * 根据年、月确定改月的最大天数
	 */
	private int getMaxDayOfMonth(int year, int month) {
		Calendar cal = Calendar.getInstance();
		// month is the zero-based wheel index, so set() reads it as the following month. Index 0
		// (January) is treated as February.
		cal.set(year, month, 1);
		LogUtils2.info(true,TAG,">>>>year:"+year+"--month"+month+"***"+cal.getActualMaximum(Calendar.DATE));
		return cal.getActualMaximum(Calendar.DATE);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Called when the year or month changes, so the day range follows the selected month.
		dayWheel.setViewAdapter(new NumericWheelAdapter(getActivity(), 1, getMaxDayOfMonth(yearWheel.getCurrentItem() + 2004, monthWheel.getCurrentItem()), getString(R.string.day)));
	}

	@Override
	public void onClick(View button) {
		if (button == null) {
			return;
		}
		if (button.getId() == R.id.step2_finish) {
			submitBirthday();
		}
	}

	private void submitBirthday() {
		if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
			final int user_id = App.getUserInfo().user_id;
			final int child_id = App.getUserInfo().child_id;

			// 生成YYYY-M-D日期格式
			final StringBuilder dateBuilder = new StringBuilder();
			dateBuilder.append(yearWheel.getCurrentItem() + 2004);
			dateBuilder.append("-");
			dateBuilder.append(monthWheel.getCurrentItem() + 1);
			dateBuilder.append("-");
			dateBuilder.append(dayWheel.getCurrentItem() + 1);

			try {
				// The format matches the unpadded string built above; a parse failure cancels the
				// submit silently.
				SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-M-d");
				Date nowDate = sFormat.parse(dateBuilder.toString());
				// Dates later than now are rejected before any request is sent.
				if(nowDate.after(new Date())){
					Toast.makeText(mContext, "生日不能大于当前日期", Toast.LENGTH_SHORT).show();
					return;
				}
			} catch (ParseException e) {
				e.printStackTrace();
				return;
			}
			showLoadingFrame(LOADING_FRAME_POST);
			UpdateChildInfoRequest updateChildInfoRequest = new UpdateChildInfoRequest();
			updateChildInfoRequest.avatar = null;
			updateChildInfoRequest.birthday = dateBuilder.toString();
			updateChildInfoRequest.user_id = user_id;
			updateChildInfoRequest.child_id = child_id;
			updateChildInfoRequest.type = 1;
			RequestManager.getInstance().request(getActivity(), ApiUrls.updateChildInfoUrl,
					updateChildInfoRequest, UserInfo.class, new ResponseCallback<UserInfo>() {
						@Override
						public void onSuccess(UserInfo data) {
							dismissLoadingFrame();
							// The sent date is cached only on success, so the wheels reopen on the
							// last date the server accepted.
							CacheUtils.saveString(mContext, "birthday_info", dateBuilder.toString());
							Toast.makeText(getActivity(), R.string.birthday_set_success, Toast.LENGTH_SHORT).show();
							onBirthdaySaved();
						}
						@Override
						public void onError(int status, Object ret) {
							dismissLoadingFrame();
						}
					});
		}
	}

	/**
	 * Hook for subclasses, called after a successful save; it does nothing by default.
	 */
	protected void onBirthdaySaved() {
	}
}
