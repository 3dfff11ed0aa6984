package net.torritra.wisdomtree.core.circle_common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.media.album.PhotoData;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.PhotoVideoSelectActivity;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.circle_common.bean.AddGoodsRequest;
import net.torritra.wisdomtree.core.circle_common.bean.AddGoodsResult;
import net.torritra.wisdomtree.core.utils.FileUploader;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;

/**
 * Form fragment that uploads one picked image and then posts the goods record; on success it
 * returns the created goods to the caller under the "goods" extra with RESULT_OK.
 */
public class GoodsAddFrg extends BaseFrg {

    private EditText nameEdit;
    private EditText linkEdit;

    private EditText priceEdit;
    private ImageView iconView;

    @Override
    public int contentView() {
        return R.layout.frg_goods_add;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar(R.string.choose_goods_add, true, getString(R.string.finish));
        nameEdit = (EditText) findViewById(R.id.et_goods_name);
        linkEdit = (EditText) findViewById(R.id.et_goods_link);
        priceEdit = (EditText) findViewById(R.id.et_goods_price);
        iconView = (ImageView) findViewById(R.id.iv_goods_icon);
        iconView.setOnClickListener(this);

        // Keep at most two digits after the decimal point
        priceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String string = s.toString();
                int index = string.indexOf(".");
                // index > 0 skips a leading point, so ".123" is left as typed; only text with a
                // digit before the point is trimmed.
                if (index > 0) {
                    // Counts the characters after the point, e.g. "12.345" has the point at index
                    // 2, giving 6 - 2 - 1 = 3 decimals.
                    int pointLen = string.length() - index - 1;
                    if (pointLen > 2) {
                        // Removes only the single character at index + 3, the third decimal.
                        // Typing one key at a time never puts more than one extra there; text
                        // pasted with four or more decimals keeps the surplus past the third.
                        s.delete(index + 3, index + 4);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_goods_icon) {
            Intent intent = new Intent(mContext, PhotoVideoSelectActivity.class);
            intent.putExtra("num", 1);
            intent.putExtra("from", 190);
            // The request code 191 must match the case handled in onActivityResult.
            startActivityForResult(intent, 191);
        } else if (id == R.id.btn_right_btn) {
            if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                Toast.makeText(mContext, R.string.add_goods_name_null, Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(linkEdit.getText().toString())) {
                Toast.makeText(mContext, R.string.add_goods_link_hint, Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(priceEdit.getText().toString())) {
                Toast.makeText(mContext, R.string.add_goods_price_null, Toast.LENGTH_SHORT).show();
                return;
            }

            // The image path is stored in the view's tag by onActivityResult; an empty tag means
            // no image has been picked yet.
            String imagePath = (String) iconView.getTag();
            if (TextUtils.isEmpty(imagePath)) {
                Toast.makeText(mContext, R.string.add_goods_icon_null, Toast.LENGTH_SHORT).show();
                return;
            }

            // Validation stops at the first empty field, in the order name, link, price, image, so
            // only one toast shows per tap.
            uploadImage(imagePath);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker keeps the previously chosen image and tag unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 191:
                // Only the first selected photo is used; a null or empty list leaves the current
                // image as it is.
                ArrayList<PhotoData> lists = (ArrayList<PhotoData>) data.getSerializableExtra("map");
                String path = "";
                if (lists != null && lists.size() > 0) {
                    path = lists.get(0).path;
                }
                if (!TextUtils.isEmpty(path)) {
                    // The tag is set before the thumbnail loads, so a failed decode still allows
                    // submission with this path.
                    iconView.setTag(path);
                    ImageLoaderUtil.showBitmap(iconView, "file://" + path, new ImageSize(200, 200), 0, new ImageLoaderUtil.ImageLoadListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            // The loaded bitmap is set directly with center crop and no rounded
                            // corners, replacing the default display.
                            iconView.setImageDrawable(new RoundedBitmapDisplayer.RoundedDrawable(bitmap, 0, 0));
                        }

                        @Override
                        public void onProgressUpdate(String s, View view, int i, int i1) {

                        }
                    });
                }
                break;
        }
    }


    /**
     * Takes the single upload result string and posts the goods; a non-logged-in session returns
     * without dismissing any loading frame.
     */
    private void submitGoods(String result) {
        if (!UserSessionManager.getInstance().isLoggedIn(mContext)) {
            return;
        }
        // Upload result has the form "url|thumb|url_with_px"
        String[] strings = result.split("\\|");
        // Any result that does not split into exactly three parts aborts silently apart from
        // hiding the loader.
        if (strings.length != 3) {
            dismissLoadingFrame();
            return;
        }
        AddGoodsRequest request = new AddGoodsRequest();
        request.targetUrl = ApiUrls.ADD_GOODS;
        request.name = nameEdit.getText().toString();
        request.goods_url = linkEdit.getText().toString();
        request.price = priceEdit.getText().toString();
        request.name = nameEdit.getText().toString();
        request.url = strings[0];
        request.thumb = strings[1];
        request.url_with_px = strings[2];

        RequestManager.getInstance().post(mContext, request, new ResponseCallback<AddGoodsResult>() {
            @Override
            public void onSuccess(AddGoodsResult result) throws Exception {
                dismissLoadingFrame();
                Intent intent = new Intent();
                // Passes the server-created goods back so the list screen can insert it without
                // reloading.
                intent.putExtra("goods", result.data.goods);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }

            @Override
            public void onError(int responseCode, Object errorDetail) {
                dismissLoadingFrame();
            }
        });
    }

    /**
     * Uploads exactly one image; the parallel video list gets one empty entry so both lists have
     * the same length.
     */
    public void uploadImage(final String paths) {
        ArrayList<String> _list = new ArrayList<String>();
        ArrayList<String> videoList = new ArrayList<String>();
        _list.add(paths);
        videoList.add("");
        FileUploader.uploadFiles(App.getInstance(), _list, videoList, ApiUrls.UPLOAD_IMAGE, new FileUploader.UploadCallback() {
            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onError(ArrayList<Object> result) {
            }

            @Override
            public void onComplete(final int status, final ArrayList<String> result) {
                // The upload callback may arrive off the main thread, so all view and toast work
                // is posted to the UI thread.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Status 1 means success, and result.get(0) is the upload string for the
                        // single image.
                        if (status == 1) {
                            submitGoods(result.get(0));
                        } else {
                            Toast.makeText(mContext, "上传图片失败", Toast.LENGTH_SHORT).show();
                            dismissLoadingFrame();
                        }
                    }
                });
            }
        });
    }
}
