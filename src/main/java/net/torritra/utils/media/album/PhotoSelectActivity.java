package net.torritra.utils.media.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

import net.torritra.utils.ClassUtils;
import net.torritra.utils.FileUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.utils.base.BaseFragAct;
import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.media.R;

/**
 * Grid of camera-bucket photos, with a camera tile at position 0. The chosen file paths come back
 * under "imageFileList" with RESULT_OK.
 */
public class PhotoSelectActivity extends BaseFragAct implements PhotoGridAdapter2.ItemClickListener
{

	private AlbumInfo album;

	private GridView gridView;

	private PhotoGridAdapter2 adapter;

	private Button submitButton;

	/**
	 * The default limit, also read by callers that pass "num" as this minus the pictures they
	 * already hold; each launch keeps its own limit in number.
	 */
	public static final int maxNumber = 30;

	private int number;

	/**
	 * Must equal both the number of photos flagged selected and the size of selectedPaths. Every
	 * toggle updates all three together.
	 */
	private int selectedCount = 0;

	public static int selectMode = 1;

	ArrayList<String> selectedPaths = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Read before onTapExit so the button label and the limit check use the passed limit.
		number = getIntent().getIntExtra("num", maxNumber);
		if (album == null)
		{
			album = AlbumLoader.loadCameraAlbum(this);
		}
		// Builds the views. It must run after album is loaded, because the adapter reads
		// album.photos as soon as it is attached.
		onTapExit();
	}

	@Override
	public void onDoubleClick()
	{

	}

	protected void onTapExit()
	{
		applyTitleWithLeftIconAndButton(getString(R.string.select_photo), R.drawable.icon_back, "相册");

		gridView = (GridView) this.findViewById(R.id.gv_photo);
		submitButton = (Button) this.findViewById(R.id.btn_submit);
		// 取消GridView选择时的默认背景色
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new PhotoGridAdapter2(this, album, gridView, this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(itemClickListener);
		submitButton.setOnClickListener(this);

		// 神策采集打开选择照片界面事件
		try
		{
			// The analytics class is loaded by name, so this module has no compile-time dependency
			// on it. When it is absent, c is null and nothing is tracked; reflection errors are
			// only logged.
			Class c = ClassUtils.loadClass("net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil");
			if (c != null)
			{
				Object obj = c.newInstance();
				Method setIsUseController = c.getMethod("track_app_browse", Context.class, String.class, String.class,
						String.class, String.class, String.class);
				setIsUseController.invoke(obj, context, "选择照片", "", "", "", "");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 照片列表点击事件
	 */
	private android.widget.AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			if (position == 0)
			{
				onItemSelected(position);
			}
			else
			{
				// This is every photo of the album, not just the selected ones, so the browser can
				// page through all of them.
				ArrayList<PhotoData> photoList = adapter.getSelectedPhotos();
				if (ListUtils.size(photoList) > 0)
				{
					BasePhotoBrowserV7Act.photoList = photoList;
					Intent intent = new Intent(context, BasePhotoBrowserV7Act.class);
					intent.putStringArrayListExtra("imageFileList", selectedPaths);
					intent.putExtra("total_number", number);
					intent.putExtra("select_number", selectedCount);
					// Subtract 1 for the camera tile to get the index into photoList.
					intent.putExtra("mPosition", position - 1);
					// 187 is matched in onActivityResult, which takes over the browser's photo
					// list and selection.
					startActivityForResult(intent, 187);
				}
			}
		}
	};

	/**
	 * 按钮的点击事件
	 */
	@Override
	public void onClick(View view)
	{
		super.onClick(view);
		int id = view.getId();
		if (id == R.id.btn_right_btn)
		{
			// Request code 0 is handled by the default branch, which switches album.
			startActivityForResult(new Intent(this, PhotoAlbumActivity.class), 0);
		}
		else if (id == R.id.btn_left)
		{
			finish();
		}
		else if (id == R.id.btn_submit)
		{
			// Paths are returned in the order they were picked.
			if (selectedCount > 0)
			{
				// 返回已选择的图片数据
				Intent data = new Intent();

				data.putStringArrayListExtra("imageFileList", selectedPaths);
				setResult(RESULT_OK, data);
				finish();
			}
			else
			{
				Toast.makeText(this, "未选择照片", Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

	}

	@Override
	public int getLayoutId()
	{
		return R.layout.act_select_photo;
	}

	@Override
	public boolean hasTitleBar()
	{
		return true;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

	}

	/**
	 * 选择照片后，照片的点击事件
	 */
	@Override
	public void onItemSelected(int position)
	{
		if (position == 0)
		{
			// 点击相机按钮
			ImageUtils.startCameraForResult(this,
					new File(FileUtils2.getAppExternalDir(this, Environment.DIRECTORY_PICTURES), ImageUtils.generateFileName()));
		}
		else
		{
			// 已经被选择
			if (adapter.getPhoto(position).selected)
			{
				adapter.getPhoto(position).selected = false;
				selectedCount--;
				// 该图片，从已选择列表去掉
				int index = selectedPaths.indexOf(adapter.getPhoto(position).path);
				if (index >= 0)
				{
					selectedPaths.remove(index);
				}
			}
			else
			{
				// 超过最大张数时提示
				if (selectedCount > number - 1)
				{
					Toast.makeText(context, "最多选择" + number + "张图片", Toast.LENGTH_SHORT).show();
					return;
				}
				// 点击选择按钮
				// 先查看文件是否存在
				try
				{
					File file = new File(adapter.getPhoto(position).path);
					// A file deleted since the media query is refused before it is counted.
					if (!file.exists())
					{
						Toast.makeText(context, "选择的图片已被删除", Toast.LENGTH_SHORT).show();
						return;
					}
					ImageUtils.cacheImageAsync(getApplication(), file.getAbsolutePath());
				}
				catch (Throwable e)
				{
					// On any failure the photo stays unselected and the counters are unchanged.
					return;
				}
				// 加入已选择列表
				selectedPaths.add(adapter.getPhoto(position).path);
				adapter.getPhoto(position).selected = true;
				selectedCount++;
			}
			if (selectedCount == 0)
			{
				submitButton.setText(getString(R.string.ok));
			}
			else
			{
				submitButton.setText(getString(R.string.choose_pic_ok, selectedCount, number));
			}
			// Updates only the visible cell's check state instead of rebinding the whole grid.
			adapter.refreshItem(position);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK)
		{
			switch (requestCode)
			{
			// Camera result: the new shot is returned alone and at once, ignoring the current grid
			// selection. It is read back from ImageUtils.cameraFile.
			case 2:
				File imageFile;
				if (ImageUtils.cameraFile != null && ImageUtils.cameraFile.exists())
				{
					imageFile = ImageUtils.cameraFile;
					String realPath = imageFile.getAbsolutePath();
					// Cleared so a later result cannot return the same file again.
					ImageUtils.cameraFile = null;
					if (!TextUtils.isEmpty(realPath))
					{
						ImageUtils.cacheImageAsync(getApplication(), realPath);
						ArrayList<String> pathList = new ArrayList<>();
						pathList.add(realPath);

						// 返回已选择的图片数据
						Intent selectData = new Intent();
						selectData.putStringArrayListExtra("imageFileList", pathList);
						setResult(RESULT_OK, selectData);
						finish();
					}
				}
				else
				{
					Toast.makeText(this.context, "error~ photo get fail!", Toast.LENGTH_SHORT).show();
				}
				break;

			case 187:
				if (data != null)
				{
					// The browser's list replaces the album photos. The selection is carried in
					// each PhotoData.selected.
					album.photos = (ArrayList<PhotoData>) data.getSerializableExtra("picList");
					adapter.setAlbum(album);
					adapter.notifyDataSetChanged();
					// Selection state is taken over entirely from the browser result.
					selectedPaths = data.getStringArrayListExtra("selectList");
					selectedCount = data.getIntExtra("selecNumber", 0);
					if (selectedCount == 0)
					{
						submitButton.setText(getString(R.string.ok));
					}
					else
					{
						submitButton.setText(getString(R.string.choose_pic_ok, selectedCount, number));
					}
				}
				break;

			// Album chooser result: switching album discards the current selection.
			default:
				if (data != null)
				{
					album = (AlbumInfo) data.getSerializableExtra("album");
					adapter.setAlbum(album);
					adapter.notifyDataSetChanged();
					selectedCount = 0;
					selectedPaths.clear();
					// selectedCount is always 0 here, so the plain OK label is used.
					if (selectedCount == 0)
					{
						submitButton.setText(getString(R.string.ok));
					}
					else
					{
						submitButton.setText(getString(R.string.choose_pic_ok, selectedCount, number));
					}
				}
				break;
			}
		}
	}

}
