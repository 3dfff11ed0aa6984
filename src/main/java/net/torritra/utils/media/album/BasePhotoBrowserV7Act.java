package net.torritra.utils.media.album;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.utils.base.BaseFragAct;
import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.media.R;
import net.torritra.widget.NoTouchErrorViewPager;

/**
 * Picker preview returning selected paths; photoList is static and cleared in onDestroy.
 */
public class BasePhotoBrowserV7Act extends BaseFragAct {
	protected static ArrayList<PhotoData> photoList = null;
	protected NoTouchErrorViewPager viewPager;
	protected PhotoBrowserAdapter adapter;
	protected int position;
	protected int photoFrom = 0;
	private RelativeLayout selectLayout;
	private ImageView selectIcon;
	private TextView selectCountView;
	private PhotoData currentPhoto;
	private int totalNumber, selectNumber;
	private boolean selected;
	private ArrayList<String> selectedPaths;

	@Override
	public int getLayoutId() {
		return R.layout.act_base_photo_browser_v7;
	}

	@Override
	public boolean hasTitleBar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLoadingState(contentState);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		Intent intent = getIntent();
		if (intent != null) {
			position = intent.getIntExtra("mPosition", 0);
			totalNumber = intent.getIntExtra("total_number", 0);
			selectNumber = intent.getIntExtra("select_number", 0);
			// A list already placed in the static field takes precedence over pic_list from the
			// intent.
			if (ListUtils.size(photoList) == 0) {
				photoList = (ArrayList<PhotoData>) intent.getSerializableExtra("pic_list");
			}
			// selectedPaths is changed in place on toggle; if the extra is missing it is null and
			// toggling throws.
			selectedPaths = intent.getStringArrayListExtra("imageFileList");
			photoFrom = intent.getIntExtra("photoFrom", 0);
		}
		viewPager = (NoTouchErrorViewPager) findViewById(R.id.vp_photo_browser);
		selectLayout = (RelativeLayout) findViewById(R.id.rl_select);
		selectIcon = (ImageView) findViewById(R.id.iv_select);
		selectCountView = (TextView) findViewById(R.id.tv_select);
		selectLayout.setOnClickListener(this);

		if (null != photoList) {
			selected = photoList.get(position).selected;
			if (selected) {
				selectIcon.setImageResource(R.drawable.icon_choose_pic_selected);
			} else {
				selectIcon.setImageResource(R.drawable.icon_choose_pic_unselect);
			}
			adapter = new PhotoBrowserAdapter(context, photoList, photoFrom);
			viewPager.setAdapter(adapter);
			viewPager.setCurrentItem(position);
		}
		updateSelectCount(selectNumber, totalNumber);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				position = arg0;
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

	private void updateSelectCount(int selNumber, int totalNumber) {
		selectCountView.setText(getString(R.string.choose_pic_select, "" + selNumber, "" + totalNumber));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Taps are ignored when the list is null or empty.
		if (v.getId() == R.id.rl_select && ListUtils.size(photoList) != 0) {//选择
			if (!selected) {
				// Same cap as the album browser: adding stops once selectNumber reaches
				// totalNumber.
				if (selectNumber > totalNumber - 1) {
					Toast.makeText(context, "最多选择" + totalNumber + "张图片", Toast.LENGTH_SHORT)
							.show();
					return;
				}

				try {
					File imageFile = new File(photoList.get(position).path);
					// Unlike the album browser, a zero-length file is still accepted here.
					if (!imageFile.exists()) {
						Toast.makeText(context, "选择的图片已被删除", Toast.LENGTH_SHORT).show();
						return;
					}
					ImageUtils.cacheImageAsync(getApplication(), imageFile.getAbsolutePath());
				} catch (Throwable e) {
					return;
				}
				selectIcon.setImageResource(R.drawable.icon_choose_pic_selected);
				photoList.get(position).selected = true;
				selectedPaths.add(photoList.get(position).path);
				selected = true;
				selectNumber++;
			} else {
				selectIcon.setImageResource(R.drawable.icon_choose_pic_unselect);
				photoList.get(position).selected = false;
				selected = false;
				// Removes only the first matching path; a missing path is skipped while the count
				// still drops.
				int index = selectedPaths.indexOf(photoList.get(position).path);
				if (index >= 0) {
					selectedPaths.remove(index);
				}
				selectNumber--;
			}
			updateSelectCount(selectNumber, totalNumber);
			// The result is reset on every toggle, so leaving by any route returns the latest
			// selection.
			Intent intent = new Intent();
			intent.putStringArrayListExtra("selectList", selectedPaths);
			// The caller must read the key spelled "selecNumber" exactly.
			intent.putExtra("selecNumber", selectNumber);
			intent.putExtra("picList", photoList);
			setResult(RESULT_OK, intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared so the next launch loads pic_list from its intent instead of a stale list.
		photoList = null;
	}
}
