package net.torritra.utils.media.album;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 加载相册
 */
public class AlbumLoader
{

	/**
	 * 获取所有相机照片
	 */
	public static AlbumInfo loadCameraAlbum(Context context)
	{
		// The cursor reads below use indexes in this order: 3 = _ID, 6 = DATA, 7 = ORIENTATION.
		// Reordering the projection breaks them.
		String[] mImageProjection = {
				// IMG_1990.JPG
				MediaStore.MediaColumns.DISPLAY_NAME,
				MediaStore.Images.Media.LATITUDE, MediaStore.Images.Media.LONGITUDE, MediaStore.Images.ImageColumns._ID,
				// 相册(目录)id
				MediaStore.Images.ImageColumns.BUCKET_ID,
				// 相机
				MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
				// /storage/sdcard0/DCIM/Camera/Sample4.jpg
				MediaStore.Images.ImageColumns.DATA,
				// 照片方向,仅仅针对图片
				MediaStore.Images.ImageColumns.ORIENTATION,
				MediaStore.Images.Media.DATE_MODIFIED,
				// 照片大小
				MediaStore.Images.ImageColumns.SIZE };

		Cursor cursor;
		AlbumInfo album = new AlbumInfo();
		try
		{
			// Only the bucket named exactly 'Camera' is queried, newest first.
			cursor = MediaStore.Images.Media
					.query(context.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mImageProjection,
							MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + "= 'Camera'",
							MediaStore.Images.ImageColumns.DATE_MODIFIED + " desc");
			// A null cursor or any read error ends here, returning whatever photos were read so
			// far.
			while (cursor.moveToNext())
			{
				String id = cursor.getString(3);
				String imagePath = cursor.getString(6);
				int degrees = cursor.getInt(7);
				album.photos.add(new PhotoData(Integer.valueOf(id), imagePath, imagePath, degrees));
			}
			cursor.close();
		}
		catch (Exception e)
		{

		}

		return album;
	}

	/**
	 * 加载相册
	 */
	public static ArrayList<AlbumInfo> loadAlbums(Context context)
	{
		ArrayList<AlbumInfo> albums = new ArrayList<AlbumInfo>();

		String[] mImageProjection = { MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.Images.Media.LATITUDE,
				MediaStore.Images.Media.LONGITUDE, MediaStore.Images.ImageColumns._ID,
				MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
				// /storage/sdcard0/DCIM/Camera/Sample4.jpg
				MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.ORIENTATION,
				MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.ImageColumns.SIZE };

		// All buckets, newest first. That order decides the album order and each album's cover
		// photo.
		Cursor cursor = MediaStore.Images.Media
				.query(context.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mImageProjection, null,
						MediaStore.Images.ImageColumns.DATE_MODIFIED + " desc");

		LinkedHashMap<String, AlbumInfo> map = new LinkedHashMap<String, AlbumInfo>();

		if (cursor != null)
		{
			AlbumInfo album;
			while (cursor.moveToNext())
			{

				String id = cursor.getString(3);
				String bucketId = cursor.getString(4);
				String directoryName = cursor.getString(5);
				String imagePath = cursor.getString(6);
				int degrees = cursor.getInt(7);
				long modifyTime = cursor.getLong(8);

				// Rows without a path are skipped and not counted.
				if (!TextUtils.isEmpty(imagePath))
				{
					// LinkedHashMap keeps first-seen order, so albums are ordered by their newest
					// photo.
					if (!map.containsKey(bucketId))
					{
						album = new AlbumInfo();
						album.name = directoryName;
						// bucketId receives the _ID of the album's first (newest) photo.
						// AlbumGridAdapter uses it as the image id for the cover thumbnail.
						album.bucketId = Integer.parseInt(id);
						album.count = "1";
						// The cover photo's rotation, used to turn the album thumbnail.
						album.orientation = degrees;
						album.photos.add(new PhotoData(Integer.valueOf(id), imagePath, imagePath, degrees, modifyTime));
						map.put(bucketId, album);
					}
					else
					{
						album = map.get(bucketId);
						// count is kept as text and incremented by parsing, for example "3"
						// becomes "4".
						album.count = String.valueOf(Integer.parseInt(album.count) + 1);
						album.photos.add(new PhotoData(Integer.valueOf(id), imagePath, imagePath, degrees, modifyTime));
					}
				}
			}
			cursor.close();

			for (String key : map.keySet())
			{
				AlbumInfo info = map.get(key);
				albums.add(info);
			}
		}
		return albums;
	}
}
