package net.torritra.utils.media.album;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import net.torritra.utils.ListUtils;
import net.torritra.utils.base.BaseFragAct;
import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.media.R;
import net.torritra.widget.NoTouchErrorViewPager;

/**
 * Preview pager over the static photoList; selection state lives on each PhotoData and in
 * selectedMap, keyed by list index.
 */
public class BaseAlbumBrowserAct extends BaseFragAct implements
		PhotoBrowserAdapter.OnTapExitListener {

	/**
	 * Static, so callers must fill it before starting this activity; it is not cleared here.
	 */
	public static ArrayList<PhotoData> photoList = null;
	protected NoTouchErrorViewPager viewPager;
	protected PhotoBrowserAdapter adapter;
	protected int position;
	protected int photoFrom = 0;
	private RelativeLayout selectLayout;
	private ImageView selectIcon;
	private Button doneButton;
	private PhotoData currentPhoto;
	/**
	 * LinkedHashMap keeps insertion order, so the result list follows the order in which photos
	 * were picked.
	 */
	LinkedHashMap<Integer, PhotoData> selectedMap = new LinkedHashMap<>();
	private int totalNumber, selectNumber;
	private boolean selected;
	private ImageView backButton;
	private TextView titleView;

	@Override
	public int getLayoutId() {
		return R.layout.act_base_album_browser;
	}

	@Override
	public boolean hasTitleBar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		applyTitleWithLeftIconAndButton("", R.drawable.icon_back, getString(R.string.complete));
		setLoadingState(contentState);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		Intent intent = getIntent();
		if (intent != null) {
			position = intent.getIntExtra("mPosition", 0);
			totalNumber = intent.getIntExtra("total_number", 0);
			selectNumber = intent.getIntExtra("select_number", 0);
			photoFrom = intent.getIntExtra("photoFrom", 0);
		}

		// Rebuild the map from flags already set on the list, so pre-selected photos are returned
		// with new ones.
		if (ListUtils.size(photoList) > 0) {
			for (int i = 0; i < photoList.size(); i++) {
				if (photoList.get(i).selected) {
					selectedMap.put(i, photoList.get(i));
				}
			}
		}
		viewPager = (NoTouchErrorViewPager) findViewById(R.id.vp_photo_browser);
		selectLayout = (RelativeLayout) findViewById(R.id.rl_select);
		selectIcon = (ImageView) findViewById(R.id.iv_select);
		doneButton = (Button) findViewById(R.id.right_btn);
		doneButton.setOnClickListener(this);
		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_title);

		// photoFrom 4 is a view-only preview: no done button and no select toggle.
		if (photoFrom == 4) {
			doneButton.setVisibility(View.GONE);
			selectLayout.setVisibility(View.GONE);
		}

		doneButton.setText(getString(R.string.complete));
		titleView.setText(getString(R.string.album_select_total, "" + (position + 1), "" + ListUtils.size(photoList)));
		selectLayout.setOnClickListener(this);
		if (null != photoList) {
			// position is not range-checked; a position outside photoList throws here.
			selected = photoList.get(position).selected;
			if (selected) {
				selectIcon.setImageResource(R.drawable.icon_choose_pic_selected);
			} else {
				selectIcon.setImageResource(R.drawable.icon_choose_pic_unselect);
			}

			adapter = new PhotoBrowserAdapter(context, photoList, photoFrom);
			adapter.setListener(this);
			viewPager.setAdapter(adapter);
			viewPager.setCurrentItem(position);
		}
		// selectNumber comes from the caller and is not recounted from photoList, so it can
		// disagree with selectedMap.
		updateDoneButton(selectNumber, totalNumber);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				position = arg0;
				titleView.setText(getString(R.string.album_select_total, "" + (position + 1), "" + ListUtils.size(photoList)));

				currentPhoto = photoList.get(arg0);
				selected = currentPhoto.selected;

				if (selected) {
					selectIcon.setImageResource(R.drawable.icon_choose_pic_selected);
				} else {
					selectIcon.setImageResource(R.drawable.icon_choose_pic_unselect);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
	 * With 2 of 9 picked the button reads the complete label followed by "(2/9)".
	 */
	private void updateDoneButton(int selNumber, int totalNumber) {
		if (selNumber == 0) {
			doneButton.setText(getString(R.string.complete));
			doneButton.setBackgroundResource(R.drawable.bg_btn_selected_93e8ce);
		} else {
			doneButton.setText(getString(R.string.complete) + "(" + selNumber + "/" + totalNumber + ")");
			doneButton.setBackgroundResource(R.drawable.bg_btn_selected);
		}
	}

	@Override
	public void onBackPressed() {
		// photoFrom 2 returns the whole list so the caller sees changed selected flags; 3 returns
		// only the source code.
		if (photoFrom == 2) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("previewList", photoList);
			bundle.putInt("photoFrom", 2);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
		} else if (photoFrom == 3) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("photoFrom", 3);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.rl_select) {//选择
			if (ListUtils.size(photoList) == 0) {
				return;
			}
			if (!selected) {
				// Blocks adding once selectNumber reaches totalNumber; with a total of 0 nothing
				// can be picked.
				if (selectNumber > totalNumber - 1) {
					Toast.makeText(context, "最多选择" + totalNumber + "张图片", Toast.LENGTH_SHORT)
							.show();
					return;
				}

				try {
					File imageFile = new File(photoList.get(position).path);
					// A missing or zero-length file counts as deleted and cannot be picked.
					if (!imageFile.exists() || imageFile.length() == 0) {

						Toast.makeText(context, "选择的图片已被删除", Toast.LENGTH_SHORT).show();
						return;
					}
					ImageUtils.cacheImageAsync(getApplication(), imageFile.getAbsolutePath());
				} catch (Throwable e) {
					return;
				}
				selectIcon.setImageResource(R.drawable.icon_choose_pic_selected);
				photoList.get(position).selected = true;
				selectedMap.put(position, photoList.get(position));

				selected = true;
				selectNumber++;
			} else {
				selectIcon.setImageResource(R.drawable.icon_choose_pic_unselect);
				photoList.get(position).selected = false;
				selected = false;
				selectedMap.remove(position);
				selectNumber--;
			}
			updateDoneButton(selectNumber, totalNumber);
		} else if (id == R.id.right_btn) {
			// Done does nothing while nothing is selected.
			if (selectNumber > 0) {
				ArrayList<PhotoData> selectList = new ArrayList<>();
				if (selectedMap != null && selectedMap.size() > 0) {
					for (Map.Entry<Integer, PhotoData> entry : selectedMap.entrySet()) {
						selectList.add(entry.getValue());
					}
				}
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("photoFrom", 4);
				bundle.putSerializable("selectMap", selectList);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
		} else if (id == R.id.iv_back) {//返回
			if (photoFrom == 2) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("previewList", photoList);
				bundle.putInt("photoFrom", 2);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
			} else if (photoFrom == 3) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("photoFrom", 3);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
			}
			finish();
		}
	}

	/**
	 * Only sets the result; unlike back, it does not finish the activity.
	 */
	@Override
	public void onTapExit() {
		if (photoFrom == 2) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("previewList", photoList);
			bundle.putInt("photoFrom", 2);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
		} else if (photoFrom == 3) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("photoFrom", 3);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
		}
	}
}
