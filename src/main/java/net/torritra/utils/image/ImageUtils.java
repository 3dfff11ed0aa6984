/*
 * Static helpers for an image workflow: launching gallery pick, camera capture and crop screens
 * for activity results (request codes 1, 2 and 3), decoding bitmaps with a sample size chosen from
 * their bounds, applying EXIF rotation, and writing JPEG copies at quality 60 under an app cache
 * folder on storage. getStoragePath feeds getAppCacheDir, and that folder holds the cached copies,
 * crop outputs and MD5-named files. Display sizes come from the screen width and from a
 * "@{height}h_{width}w" tag at the end of image urls. Shared static state is the lazily created
 * bitmap LruCache, the screen size (read once), and cameraFile (set before each camera launch).
 */
package net.torritra.utils.image;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.torritra.utils.NetworkUtils;
import net.torritra.widget.simplecropimage.CropImage;

public class ImageUtils {
    private static final String TAG = ImageUtils.class.getSimpleName();

    /**
     * Entries are lower case and carry no leading dot.
     */
    public static final String[] IMAGE_EXTENSIONS = { "bmp", "dib", "gif", "jfif", "jpe", "jpeg", "jpg", "png", "tif", "tiff", "ico" };

    /**
     * Created lazily by initMemoryCache on the first put or get; keys are the path strings passed
     * to those methods.
     */
    public static LruCache<String, Bitmap> bitmapCache;
    /**
     * Set by startCameraForResult before the camera is launched, so a result handler can find the
     * photo target; each launch overwrites it.
     */
    public static File cameraFile;

    /**
     * Create the file specified by the path if it does not exist. Also create the parent directory if it does not exists (recursively).
     *
     * @param path      : the path of the file to create.
     * @return The created file, or null if there is no storage or the file could not be created.
     */
    public static File prepareFile(Context context, String path) {
        // The storage path only gates the call: when it is null or empty the method returns null.
        // Otherwise path is used exactly as given and need not lie under that storage. An existing
        // file is returned untouched; a missing one is created with any missing parents, and a
        // failed create returns null.
        File f = null;
        String dir = getStoragePath(context);
        if (!TextUtils.isEmpty(dir)) {
            f = new File(path);
        }
        // getParentFile is null for a bare name such as "a.jpg", so no directory is made in that
        // case.
        if (f != null && f.getParentFile() != null && !f.getParentFile().exists()) {
            f.getParentFile().mkdirs();
        }
        if (f != null && !f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                return null;
            }
        }
        return f;
    }

    /**
     * Create the file specified by the path if it does not exist. Also create the parent directory if it does not exists (recursively).
     *
     * @param path      : the path of the file to create.
     * @return The created file, or null if there is no storage or the file could not be created.
     */
    public static File prepareOutputFile(Context context, String path) {
        // Same steps and results as prepareFile: null when no storage path is found or creation
        // throws, otherwise the file at path, created if absent.
        File f = null;
        String dir = getStoragePath(context);
        if (!TextUtils.isEmpty(dir)) {
            f = new File(path);
        }
        if (f != null && f.getParentFile() != null && !f.getParentFile().exists()) {
            f.getParentFile().mkdirs();
        }
        if (f != null && !f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                return null;
            }
        }
        return f;
    }

    /**
     * Reports false when no storage path is available, even if a file exists at path.
     */
    public static boolean fileExists(Context context, String path) {
        File file = null;
        String dir = getStoragePath(context);
        if (!TextUtils.isEmpty(dir)) {
            file = new File(path);
        }
        return file == null ? false : file.exists();
    }

    /**
     * Launch an intent to start camera application to capture a photo and store it to the given file.
     * <p/>
     * The result will be sent via the onActivityResult with the requestCode 2.
     *
     * @param activity : The current activity.
     * @param file :     The saved photo file.
     */
    public static void startCameraForResult(Activity activity, File file) {
        // Any exception, such as no app handling the capture intent, is swallowed, so the caller
        // gets no result and cameraFile still points at file.
        try {
            ImageUtils.cameraFile = file;
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            activity.startActivityForResult(intent, 2);
        } catch (Exception e) {
        }
    }

    /**
     * Same as above but by Fragment
     *
     * @param fragment : The current fragment.
     * @param file :     The saved photo file.
     */
    public static void startCameraForResult(Fragment fragment, File file) {
        try {
            ImageUtils.cameraFile = file;
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            fragment.startActivityForResult(intent, 2);
        } catch (Exception e) {
        }
    }

    /**
     * Launch an intent to turn into gallery mode (GET_CONTENT) and choose an image.
     * <p/>
     * The result will be sent via the onActivityResult with the requestCode 1.
     *
     * @param activity : The current activity.
     */
    public static void startPickImage(Activity activity) {
        try {
            // Exceptions are swallowed here too, so a missing picker yields no result with request
            // code 1.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
            intent.setType("image/*");
            activity.startActivityForResult(intent, 1);
        } catch (Exception e) {
        }
    }

    /**
     * Same as above by Fragment.
     *
     * @param fragment : The current Fragment.
     */
    public static void startPickImage(Fragment fragment) {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
            intent.setType("image/*");
            fragment.startActivityForResult(intent, 1);
        } catch (Exception e) {
        }
    }

    /**
     * Build the intent to start CropImage for resulting.
     *
     * @param width  : output width of image after cropping.
     * @param height : output height of image after cropping.
     */
    private static Intent buildCropIntent(Activity activity, String imgUrl, int width, int height) {
        // The output name is the current time plus "_crop", as in "yyyyMMdd_HHmmss_crop.jpg".
        // Aspect and output both use width and height, so the crop box keeps the output ratio.
        Intent intent = new Intent(activity, CropImage.class);

        // Image information.
        intent.putExtra("image-path", imgUrl);

        // The output goes to the Pictures folder built by getAppCacheDir, which also creates that
        // folder.
        File catachDir = getAppCacheDir(activity, Environment.DIRECTORY_PICTURES);
        String path = catachDir == null ? getStoragePath(activity) : catachDir.getAbsolutePath();
        String outPutFilePath = path + File.separator + generateFileName("crop");
        intent.putExtra("image-path-out-put", outPutFilePath);

        // Crop option.
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", width);
        intent.putExtra("aspectY", height);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);

        return intent;
    }

    /**
     * Launch an intent to start CropImage for resulting (requestCode 3).
     *
     * @param width    : output width of image after cropping.
     * @param height   : output height of image after cropping.
     */
    public static void startCrop(Activity activity, String imgUrl, int width, int height) {
        try {
            // Only ActivityNotFoundException is caught and shown as a toast; other failures from
            // building or starting the intent propagate to the caller.
            activity.startActivityForResult(ImageUtils.buildCropIntent(activity, imgUrl, width, height), 3);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "Whoops - your device doesn't support the crop action!", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public static void startCrop(Fragment fragment, String imgUrl, int width, int height) {
        try {
            // fragment.getActivity() supplies the Context for both the intent and the toast, so
            // the fragment needs to be attached when this runs.
            fragment.startActivityForResult(ImageUtils.buildCropIntent(fragment.getActivity(), imgUrl, width, height), 3);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(fragment.getActivity(), "Whoops - your device doesn't support the crop action!", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Generate a file name with format "yyyyMMdd_HHmmss.jpg".
     *
     * @return The file name.
     */
    public static String generateFileName() {
        return generateFileName(null);
    }

    /**
     * Generate a file name with format "yyyyMMdd_HHmmss[_postfix].jpg"
     *
     * @param postfix : A string contains some information about the generated file. This param could be null.
     * @return The file name.
     */
    public static String generateFileName(String postfix) {
        // The name has one-second resolution, so two calls in the same second with the same
        // postfix return the same name. An empty postfix is treated like null.
        String result;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String date = dateFormat.format(new Date(System.currentTimeMillis()));
        if (TextUtils.isEmpty(postfix)) {
            result = date + ".jpg";
        } else {
            result = date + "_" + postfix + ".jpg";
        }
        return result;
    }

    public static String getCachedPath(Context context, String path) {
        // The cache entry is keyed only by the file name of path, so "/a/x.jpg" and "/b/x.jpg" map
        // to the same cached file. An empty string means no cached copy exists yet.
        File photo = new File(path);
        File cachePhoto = new File(getAppCacheDir(context, "cache"), photo.getName());
        String photoPath = "";
        if (cachePhoto.exists()) {
            photoPath = cachePhoto.getAbsolutePath();
        }
        return photoPath;
    }

    public static void cacheImageAsync(final Context context, final String path) {
        // Nothing is done when a cached copy already exists. Otherwise the work runs on a new
        // thread and the method returns at once, so getCachedPath may still return empty right
        // after this call.
        String cachePhotoPath = ImageUtils.getCachedPath(context, path);
        if (TextUtils.isEmpty(cachePhotoPath)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Decoding, EXIF rotation and the JPEG write at quality 60 mirror
                    // getCompressedPath. Any Throwable, including one caused by a null bitmap from
                    // a failed decode, is printed and dropped.
                    try {
                        Bitmap tempBitmap = ImageUtils.decodeSampledBitmap(context, path);
                        File photo = new File(path);
                        File cachePhoto = new File(ImageUtils.getAppCacheDir(context, "cache"), photo.getName());
                        int degree = ImageUtils.readExifRotation(path);
                        if (degree != 0) {
                            tempBitmap = ImageUtils.rotateBitmap(degree, tempBitmap);
                        }
                        FileOutputStream out;
                        out = new FileOutputStream(cachePhoto);
                        tempBitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
                        tempBitmap.recycle();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    public static String getCompressedPath(Context context, String path) {
        // Returns the cached copy when present. Otherwise it decodes, rotates and writes the copy
        // on the calling thread and returns the cache path. If decoding yields null or the cache
        // file cannot be opened, the original path is returned instead.
        String cachePath = getCachedPath(context, path);
        if (!TextUtils.isEmpty(cachePath)) {
            path = cachePath;
        } else {
            Bitmap tempBitmap = ImageUtils.decodeSampledBitmap(context, path);
            if (tempBitmap == null) {
                return path;
            }
            File photo = new File(path);
            File cachePhoto = new File(ImageUtils.getAppCacheDir(context, "cache"), photo.getName());
            int degree = ImageUtils.readExifRotation(path);
            // Rotation is applied to the pixels, so the cached JPEG shows upright without relying
            // on EXIF data.
            if (degree != 0) {
                tempBitmap = ImageUtils.rotateBitmap(degree, tempBitmap);
            }
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(cachePhoto);
                tempBitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
            } catch (FileNotFoundException e) {
                return path;
            }
            path = cachePhoto.getPath();
        }
        return path;
    }

    public static Bitmap decodeSampledBitmap(Context context, String path) {
        // Two passes: the first, with inJustDecodeBounds, only fills outWidth and outHeight; the
        // second decodes pixels at the chosen sample size. Wi-Fi allows a 1920 bound and any other
        // network type 1280. A photo 4000 high by 3000 wide therefore gets sample size 2 on Wi-Fi
        // and 3 otherwise.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        if (NetworkUtils.getNetworkType(context) == NetworkUtils.NetworkType.wifi) {
            options.inSampleSize = ImageUtils.calculateInSampleSize(options, 1920, 1920);
        } else {
            options.inSampleSize = ImageUtils.calculateInSampleSize(options, 1280, 1280);
        }

        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return bitmap;
    }

    public static Bitmap decodeSampled(String imgUrl, int reqWidth, int reqHeight) {
        // Same two-pass decode as decodeSampledBitmap but with the caller's bounds; any Throwable,
        // including OutOfMemoryError, yields null.
        Bitmap b = null;
        try {

            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imgUrl, options);
            options.inSampleSize = ImageUtils.calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            b = BitmapFactory.decodeFile(imgUrl, options);
        } catch (Throwable e) {
        }
        return b;
    }

    public static String getImageSizeTag(String imgUrl) {
        // Reads only the bounds and formats them as "@{height}h_{width}w", e.g. "@3000h_2000w".
        // getSizeInfo, resizeImageUrl and parseTargetSize parse this tag after the last "@".
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgUrl, options);
        return "@" + options.outHeight + "h_" + options.outWidth + "w";
    }

    /**
     * index 0 : height index 1 : width
     */
    public static int[] screenSize = {0, 0};

    @SuppressWarnings("deprecation")
    public static int[] getScreenSize(Context context) {
        // Filled on the first call and then reused, so a later rotation or window change is not
        // picked up. The shared static array itself is returned, so writes by callers change it
        // for every later caller.
        if (screenSize[0] == 0 || screenSize[1] == 0) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            int height = wm.getDefaultDisplay().getHeight();
            screenSize[0] = height;
            screenSize[1] = width;
        }
        return screenSize;
    }

    /**
     * @param imgUrl
     * @return index 0 : height index 1: width
     */
    public static int[] getImageSize(String imgUrl) {
        // Bounds-only decode, so no pixel memory is allocated; index 0 is height and 1 is width,
        // as elsewhere in this class.
        int[] orgSize = new int[2];

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgUrl, options);

        orgSize[0] = options.outHeight;
        orgSize[1] = options.outWidth;

        return orgSize;
    }

    public static int[] getScaledSize(Context context, String imgUrl) {
        // Fits the image to screen width minus 60 while keeping its aspect ratio. With a 1140-wide
        // screen and an image 3000 high by 2000 wide, width is 1080 and height is 1080*3000/2000 =
        // 1620. A width of zero or less falls back to a square.
        int[] orgSize = getImageSize(imgUrl);
        int[] screenSize = getScreenSize(context);

        int[] scaledSize = new int[2];
        scaledSize[1] = (screenSize[1] - 60);
        if (orgSize[1] > 0) {
            scaledSize[0] = (scaledSize[1] * orgSize[0]) / orgSize[1];
        } else {
            scaledSize[0] = screenSize[1] - 60;
        }
        return scaledSize;
    }

    /**
     * Layout type codes returned at index 1 of getSizeInfo, indexed by the type numbers in its
     * comment.
     */
    public static String[] SIZE_TYPES = {"0", "1", "2", "3", "4", "5", "6"};

    /**
     * compute the image size for displaying from the size tag ("@{h}h_{w}w") of the image url.
     *
     * Layout types:
     * 0. square
     * 1, 2. height is longer and the scaled width is below the minimum (1 if the ratio is below 0.33)
     * 3. height is longer
     * 4, 5. width is longer and the scaled height is below the minimum (4 if the ratio is below 0.33)
     * 6. width is longer
     *
     * @return index 0: sized image url, index 1: layout type, index 2: long side, index 3: short side,
     * index 4: image height, index 5: image width
     */
    public static ArrayList<String> getSizeInfo(String imgUrl, Context context) {
        ArrayList<String> img_infos = new ArrayList<String>();
        String imgType = SIZE_TYPES[0];
        int w = 0;
        int h = 0;
        double screenWidth, screenHeight;
        int screenSize[] = getScreenSize(context);
        // Both bounds come from the screen width only: with width 1140, the long side is
        // (1140-60)/3*2 = 720 and the short side is 720*0.75 = 540.
        screenHeight = (screenSize[1] - 60) / 3.0 * 2.0;
        screenWidth = (screenSize[1] - 60) / 3.0 * 2.0 * 0.75;

        double ratio;
        String sizedImgUrl = imgUrl;
        String baseImgUrl = imgUrl;
        try {
            // h and w stay 0 when there is no tag, when the tag is malformed or when parsing
            // throws; in those cases the unchanged url is returned alongside them.
            if (imgUrl.contains("@")) {
                int endIndex = imgUrl.lastIndexOf("@");
                baseImgUrl = imgUrl.substring(0, endIndex);
                String imgSizes = imgUrl.substring(endIndex + 1);
                // Splitting "3000h_1000w" on "h_" gives "3000" and "1000w", and the width is the
                // text before the first w.
                String str_wh[] = imgSizes.split("h_");
                if (str_wh.length == 2) {
                    String h_str = str_wh[0];
                    String w_str = str_wh[1].split("w")[0];
                    int orgHeight = Integer.valueOf(h_str);
                    int orgWidth = Integer.valueOf(w_str);

                    // Example with the 720/540 bounds and the tag "@3000h_1000w": ratio is
                    // 1000/3000*720 = 240, below 540. The width is raised to 540 and the height
                    // becomes 3000*540/1000 = 1620. Since 240/720 is about 0.333, not below 0.33,
                    // the type is 2.
                    if (orgHeight > orgWidth) { //h is longer
                        ratio = ((double) orgWidth / orgHeight) * screenHeight;
                        if (ratio < screenWidth) {
                            w = (int) screenWidth;
                            h = (int) (orgHeight * (screenWidth / orgWidth));
                            if ((ratio / screenHeight) < 0.33) {
                                imgType = SIZE_TYPES[1];
                            } else {
                                imgType = SIZE_TYPES[2];
                            }
                        } else {
                            w = (int) ratio;
                            h = (int) screenHeight;
                            imgType = SIZE_TYPES[3];
                        }
                    } else if (orgHeight == orgWidth) {
                        w = (int) screenHeight;
                        h = (int) screenHeight;
                        imgType = SIZE_TYPES[0];
                    } else {// width is longer
                        // Mirror case, e.g. "@1000h_2000w": ratio 1000/2000*720 = 360 is below
                        // 540, so height is 540, width is 2000*540/1000 = 1080, and 360/720 = 0.5
                        // gives type 5. "@800h_1000w" gives ratio 576, so width is 720, height 576
                        // and type 6.
                        ratio = ((double) orgHeight / orgWidth) * screenHeight;
                        if (ratio < screenWidth) {
                            w = (int) (orgWidth * (screenWidth / orgHeight));
                            h = (int) screenWidth;
                            if ((ratio / screenHeight) < 0.33) {
                                imgType = SIZE_TYPES[4];
                            } else {
                                imgType = SIZE_TYPES[5];
                            }
                        } else {
                            w = (int) screenHeight;
                            h = (int) ratio;
                            imgType = SIZE_TYPES[6];
                        }
                    }
                    // Tag order stays height first, then width, matching the parsed format.
                    sizedImgUrl = baseImgUrl + "@" + h + "h_" + w + "w";
                } else {  //wrong format
                    sizedImgUrl = imgUrl;
                }
            } else {
                sizedImgUrl = imgUrl;
            }
        } catch (Exception e) {
            sizedImgUrl = imgUrl;
        }

        // When either computed side exceeds 4000, the url is returned without any size tag instead
        // of with the oversized one.
        if (h <= 4000 && w <= 4000) {
            img_infos.add(sizedImgUrl);
        } else {
            img_infos.add(baseImgUrl);
        }
        //imgType index 1
        img_infos.add(imgType);
        //long side index 2
        img_infos.add("" + ((int) screenHeight));
        //short side index 3
        img_infos.add("" + ((int) screenWidth));
        //imgHeight index 4
        img_infos.add("" + h);
        //imgWidth index 5
        img_infos.add("" + w);
        return img_infos;
    }

    /**
     * Replace the size tag of the image url with the display size, whose width is the screen width minus 60.
     *
     * @return the url with the new size tag; the url without a tag if the tag has a wrong format or the new size exceeds 4000.
     */
    public static String resizeImageUrl(Context context, String imgUrl) {
        String sizedImgUrl;
        if (!TextUtils.isEmpty(imgUrl) && imgUrl.contains("@")) {
            int endIndex = imgUrl.lastIndexOf("@");
            sizedImgUrl = imgUrl.substring(0, endIndex);
            String imgSizes = imgUrl.substring(endIndex + 1);
            String str_wh[] = imgSizes.split("h_");
            // With no single "h_" separator, the tag is simply removed; a url without "@" is
            // returned unchanged.
            if (str_wh.length == 2) {
                String h_str = str_wh[0];
                // split drops trailing empty strings, so "1080w" splits into one part and takes
                // the square fallback. Two parts appear only when text follows the w, as in
                // "1000w.jpg", which gives "1000" and ".jpg".
                String[] w_parts = str_wh[1].split("w");
                int width = (getScreenSize(context)[1] - 60);
                if (w_parts.length == 2) {
                    String w_str = w_parts[0];
                    if (!TextUtils.isEmpty(w_str) && Integer.valueOf(w_str) > 0) {
                        // Keeps the aspect ratio at the new width: with width 1080 and the tag
                        // "@2000h_1000w.jpg", height is 2000*1080/1000 = 2160. When the result
                        // exceeds 4000, the url keeps no tag.
                        int height = (Integer.valueOf(h_str) * width) / Integer.valueOf(w_str);
                        if (height <= 4000 && width <= 4000) {
                            sizedImgUrl = sizedImgUrl + "@" + height + "h_" + width + "w";
                        }
                    } else {
                        sizedImgUrl = sizedImgUrl + "@" + width + "h_" + width + "w";
                    }
                } else {
                    sizedImgUrl = sizedImgUrl + "@" + width + "h_" + width + "w";
                }
            }
        } else {
            sizedImgUrl = imgUrl;
        }
        return sizedImgUrl;
    }

    /**
     * @param context
     * @param imgUrl
     * @return [target_height, target_with]
     */
    public static int[] parseTargetSize(Context context, String imgUrl) {
        // Returns {0, 0} for an empty url or for a tag without exactly one "h_"; a url without "@"
        // gets a square of screen width minus 60. The width rules match resizeImageUrl, including
        // the square fallback when the part after "h_" does not split into two pieces on w.
        int[] target_size = new int[2];
        if (!TextUtils.isEmpty(imgUrl)) {
            if (imgUrl.contains("@")) {
                int endIndex = imgUrl.lastIndexOf("@");
                imgUrl.substring(0, endIndex);
                String imgSizes = imgUrl.substring(endIndex + 1);
                String str_wh[] = imgSizes.split("h_");
                if (str_wh.length == 2) {
                    String h_str = str_wh[0];
                    int width = (getScreenSize(context)[1] - 60);
                    String[] w_parts = str_wh[1].split("w");
                    if (w_parts.length == 2) {
                        String w_str = w_parts[0];
                        if (!TextUtils.isEmpty(w_str) && Integer.valueOf(w_str) > 0) {
                            target_size[0] = (Integer.valueOf(h_str) * width) / Integer.valueOf(w_str);
                            target_size[1] = width;
                        } else {
                            target_size[0] = width;
                            target_size[1] = width;
                        }
                    } else {
                        target_size[0] = width;
                        target_size[1] = width;
                    }
                }
            } else {
                target_size[0] = getScreenSize(context)[1] - 60;
                target_size[1] = getScreenSize(context)[1] - 60;
            }

        }
        return target_size;
    }

    public static int[] computeLayoutSizes(Context context, String imgUrl) {
        int[] orgSize = getImageSize(imgUrl);
        int[] screenSize = getScreenSize(context);
        int[] spanSizes = new int[3];
        // Same bounds as getSizeInfo, so a 1140-wide screen gives maxWidth 720 and maxHeight 540.
        // Index 0 is height and 1 is width; index 2 is set to 1 only when the short-to-long ratio
        // is below 0.33.
        double maxWidth = (((screenSize[1] - 60) / 3.0) * 2.0);
        double maxHeight = (((screenSize[1] - 60) / 3.0) * 2.0) * 0.75;

        if (orgSize[0] == orgSize[1]) {
            spanSizes[0] = spanSizes[1] = (int) maxWidth;
        } else if (orgSize[0] > orgSize[1]) { //h is longer
            // Example: an image 1000 high and 800 wide has ratio 0.8, giving {720, 576, 0}. Ratio
            // 0.5 gives {720, 540, 0}, and ratio 0.2 gives {720, 540, 1}.
            double ratio = (double) orgSize[1] / orgSize[0];
            if (ratio >= 0.75) {
                spanSizes[0] = (int) maxWidth;
                spanSizes[1] = (int) (maxWidth * ratio);
                spanSizes[2] = 0;
            } else if (ratio < 0.75 && ratio >= 0.33) {
                spanSizes[0] = (int) maxWidth;
                spanSizes[1] = (int) maxHeight;
                spanSizes[2] = 0;
            } else {
                spanSizes[0] = (int) maxWidth;
                spanSizes[1] = (int) maxHeight;
                spanSizes[2] = 1;
            }
        } else {// w is longer
            double ratio = (double) orgSize[0] / orgSize[1];
            if (ratio >= 0.75) {
                spanSizes[1] = (int) maxWidth;
                spanSizes[0] = (int) (maxWidth * ratio);
                spanSizes[2] = 0;
            } else if (ratio < 0.75 && ratio >= 0.33) {
                spanSizes[1] = (int) maxWidth;
                spanSizes[0] = (int) maxHeight;
                spanSizes[2] = 0;
            } else {
                spanSizes[1] = (int) maxWidth;
                spanSizes[0] = (int) maxHeight;
                spanSizes[2] = 1;
            }
        }
        return spanSizes;
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // only images with a height below twice the width and larger than the requested size are sampled
        if (width > 0 && (height / width) < 2) {
            // Both sides must exceed their bounds: an image 1500 high by 1000 wide against 1280
            // keeps sample size 1.
            if (height > reqHeight && width > reqWidth) {
                // Each axis ratio is rounded half up and the larger one wins: 4000 high by 3000
                // wide against 1280 gives 3.125, rounded to 3, and 2.34, rounded to 2, so the
                // result is 3.
                BigDecimal a2 = new BigDecimal((float) height / reqHeight);
                a2 = a2.setScale(0, BigDecimal.ROUND_HALF_UP);

                BigDecimal b2 = new BigDecimal((float) width / reqWidth);
                b2 = b2.setScale(0, BigDecimal.ROUND_HALF_UP);

                inSampleSize = a2.intValue() > b2.intValue() ? a2.intValue() : b2.intValue();

                // Rounding can land on 1 (e.g. 1.4 rounds to 1), and this clamp keeps the minimum
                // at 1.
                if (inSampleSize <= 1) {
                    inSampleSize = 1;
                }

            }
        } else {
            inSampleSize = 1;
        }
        return inSampleSize;
    }

    /**
    * Get orientation of a photo.
     *
    * @param filePath : Path of the photo.
    * @return The orientation in degrees of the photo.
    */
    public static int readExifRotation(String filePath) {
        // Only the plain 90, 180 and 270 rotations are mapped; flipped or transposed orientations
        // and read failures return 0.
        int orientation = 0;
        try {
            ExifInterface exif = new ExifInterface(filePath);
            int exifRotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (exifRotation) {
                case ExifInterface.ORIENTATION_UNDEFINED:
                case ExifInterface.ORIENTATION_NORMAL:
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    orientation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    orientation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    orientation = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return orientation;
    }

    /**
     * Rotate a given bitmap.
     *
     * @param orientation : the angle to rotate the given bitmap
     * @param bitmap : the given bitmap
     * @return the rotated bitmap.
     */
    public static Bitmap rotateBitmap(int orientation, Bitmap bitmap) {
        Bitmap rotatedBitmap = bitmap;
        // For 0 the same instance is returned. Otherwise createBitmap produces a filtered rotated
        // copy, and the input is not recycled here.
        if (orientation != 0) {
            Matrix m = new Matrix();
            m.postRotate(orientation);
            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        }
        return rotatedBitmap;
    }

    public static String saveBitmapToCache(Context context, Bitmap bitmap, String url) throws FileNotFoundException {
        // The cache file is named by the MD5 of url, so the same url always maps to one file. An
        // existing file is returned as is without writing bitmap again, and a
        // FileNotFoundException from opening the file propagates.
        File photo = new File(getAppCacheDir(context, "cache"), Md5Utils.md5(url));
        String photoPath;
        if (photo.exists()) {
            photoPath = photo.getAbsolutePath();
        } else {
            FileOutputStream out;
            out = new FileOutputStream(photo);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
            photoPath = photo.getPath();
        }
        return photoPath;
    }


    public static void putBitmapToMemory(String path, Bitmap bitmap) {
        // An existing entry for path is kept, not replaced, and null bitmaps or empty paths are
        // ignored.
        if (null == ImageUtils.bitmapCache) {
            initMemoryCache();
        }
        if (!TextUtils.isEmpty(path) && ImageUtils.getBitmapFromMemory(path) == null) {
            if (bitmap != null) {
                ImageUtils.bitmapCache.put(path, bitmap);
            }
        }
    }

    public static Bitmap getBitmapFromMemory(String path) {
        // Lazily creates the cache like putBitmapToMemory, so either method may be called first;
        // empty paths return null.
        if (null == ImageUtils.bitmapCache) {
            initMemoryCache();
        }
        if (!TextUtils.isEmpty(path)) {
            return ImageUtils.bitmapCache.get(path);
        }
        return null;
    }

    public static void initMemoryCache() {
        // The budget is a fifth of the maximum heap in bytes, and sizeOf counts each bitmap as
        // rowBytes times height. A 256 MB heap therefore allows about 51 MB of bitmaps. Calling
        // this again replaces the cache and drops all entries.
        final int maxMemory = (int) Runtime.getRuntime().maxMemory();
        final int cacheSize = maxMemory / 5;
        ImageUtils.bitmapCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmapSize(key, bitmap);
            }

            protected int bitmapSize(String key, Bitmap bitmap) {
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
    }

    public static String getStoragePath(Context context) {
        // Mounted external storage wins. Otherwise StorageManager.getVolumePaths is called through
        // reflection, and the first writable volume other than the default one is returned. Null
        // results when nothing qualifies or reflection fails, and callers treat that as no
        // storage.
        String dir = null;
        if (isExternalStorageMounted()) {
            dir = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            try {
                // look for another writable volume than the default external storage
                Method methodGetPaths = StorageManager.class.getMethod("getVolumePaths");
                methodGetPaths.setAccessible(true);
                Object result = methodGetPaths.invoke(storageManager);
                String origin = Environment.getExternalStorageDirectory().getPath();
                for (int i = 0; i < ((String[]) result).length; ++i) {
                    System.out.println(((String[]) result)[i]);
                    if (!((String[]) result)[i].equals(origin) && new File(((String[]) result)[i]).canWrite()) {
                        return ((String[]) result)[i];
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return dir;
    }

    public static File getAppCacheDir(Context context, final String cacheItem) {
        // Builds <storage>/Android/data/<package>/<cacheItem> and creates it when missing. When
        // getStoragePath returns null, the File constructor treats the null parent as absent, and
        // the result is the relative path Android/data/<package>/<cacheItem>.
        File androidCacheDir = new File(new File(getStoragePath(context), "Android"), "data");
        File appCacheDir = new File(new File(androidCacheDir, context.getPackageName()), cacheItem);
        if (appCacheDir != null && !appCacheDir.exists()) {
            appCacheDir.mkdirs();
        }
        return appCacheDir;
    }

    public static boolean isExternalStorageMounted() {
        // Any exception while reading the state counts as not mounted.
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }
}
