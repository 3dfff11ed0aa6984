package net.torritra.wisdomtree.core.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.utils.media.album.PhotoSelectActivity;
import net.torritra.utils.media.album.PictureBean;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.CookLineResult;
import net.torritra.wisdomtree.core.bean.WeiboPublishLocalBean;
import net.torritra.wisdomtree.core.callback.SelectionListener;
import net.torritra.wisdomtree.core.utils.PublishUtils;

/**
 * 食谱多图编辑，
 */
public class EditRecipesPicAct extends BaseFragAct implements SelectionListener {
    /**
     * Backs both the grid and the upload lists; entries are either local files (islocal true, path
     * in thumb_pic) or remote pictures with original_pic set.
     */
    ArrayList<PictureBean> pictures;
    private CookLineResult.Recipes recipes;
    private PhotoAdapter adapter;
    public ArrayList<String> picPaths;
    private RecyclerView recyclerView;
    public ArrayList<String> remoteUrls;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_recipes_pic;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        if (getIntent().getSerializableExtra("recipes") != null) {
            recipes = (CookLineResult.Recipes) getIntent().getSerializableExtra(
                    "recipes");
            // The list from the recipe is used directly, so edits here also change recipes.pics of
            // the deserialized extra.
            pictures = recipes.pics;
            if (pictures == null) {
                pictures = new ArrayList<>();
            }
        } else {
            pictures = new ArrayList<>();

        }
    }

    private void initViews() {
        GridLayoutManager mManager = new GridLayoutManager(context, 4);
        recyclerView = (RecyclerView) findViewById(R.id.ed_phone_rc);
        recyclerView.setLayoutManager(mManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view,
                                       RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = dpToPx(2);
                outRect.bottom = dpToPx(6);
                // Four columns: the first item of each row gets no left gap so the grid lines up
                // with the container edge.
                if (parent.getChildLayoutPosition(view) % 4 == 0) {
                    outRect.left = 0;
                }

            }
        });
        adapter = new PhotoAdapter(this);
        recyclerView.setAdapter(adapter);

        applyTitleWithIconAndTextButton(getString(R.string.edit_recipes_photo), R.drawable.icon_cancel, getString(R.string.complete), true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        //右侧按钮
        if (id == R.id.btn_right_v7) {
            if (publishRecipePics()) {
                finish();
            }
        }
        //左侧按钮
        else if (id == R.id.btn_left) {
            finish();
        }
    }

    /**
     * 提交食谱图片变更
     */
    private boolean publishRecipePics() {

        // Both lists are rebuilt on every submit so a failed earlier attempt leaves no stale
        // entries.
        if (picPaths == null) {
            picPaths = new ArrayList<>();
        } else {
            picPaths.clear();
        }
        if (remoteUrls == null) {
            remoteUrls = new ArrayList<>();
        } else {
            remoteUrls.clear();
        }

        int len = pictures.size();
        for (int i = 0; i < len; ++i) {
            PictureBean pb = pictures.get(i);
            boolean ib = pictures.get(i).islocal;
            // picPaths and remoteUrls stay index-aligned: a local picture adds an empty remote
            // entry at the same position.
            if (ib) {
                picPaths.add(pb.thumb_pic);
                String imgUrl = pb.thumb_pic;
                File file = new File(imgUrl);
                long length = file.length();
                // File.length() is 0 for a missing or empty file, so one such picture aborts the
                // whole submit and nothing is enqueued.
                if (length == 0) {
                    Toast.makeText(this,
                            getText(R.string.select_pic_error), Toast.LENGTH_LONG)
                            .show();
                    return false;
                }
                remoteUrls.add("");

            } else {


                if (TextUtils.isEmpty(pb.thumb_pic)) {
                    picPaths.add(pb.original_pic);
                } else {
                    picPaths.add(pb.thumb_pic);
                }
                // Pictures on this host are sent as three host-relative paths joined by "|":
                // original, thumb and orig, in that order. Other URLs pass through unchanged.
                if (pb.original_pic.contains("http://filesystem1.cdn.example")) {
                    remoteUrls.add(
                            pb.original_pic
                                    .replace("http://filesystem1.cdn.example/", "")
                                    + "|"
                                    + (TextUtils.isEmpty(pb.thumb_pic) ? pb.original_pic : pb.thumb_pic).replace(
                                    "http://filesystem1.cdn.example/", "")
                                    + "|"
                                    + pb.orig_pic.replace(
                                    "http://filesystem1.cdn.example/", ""));
                } else {
                    remoteUrls.add(pb.original_pic);
                }
            }
        }


        WeiboPublishLocalBean weiboLocalBean = new WeiboPublishLocalBean();
        weiboLocalBean.remotePicUrls = remoteUrls;
        weiboLocalBean.localPicPaths = picPaths;
        // recipes is only set when the "recipes" extra was present; submitting without it fails
        // here.
        weiboLocalBean.recipeDateId = recipes.recipeDateId;
        weiboLocalBean.date = recipes.date;
        weiboLocalBean.recipe_time = recipes.date;

        weiboLocalBean.type = 13;
        weiboLocalBean.user_id = App.getUserInfo().user_id;
        weiboLocalBean.publishFrom = WeiboPublishLocalBean.PublishFrom.REPICES_PICS;
        // The current millisecond time gives a locally unique id for the queued publish job.
        weiboLocalBean.localId = System.currentTimeMillis() + "";


        // Upload runs in the background queue, so returning true only means the job was queued.
        PublishUtils.getInstance().enqueue(weiboLocalBean);

        return true;
    }

    @Override
    public void onTapExit() {
        Intent photoItent = new Intent(EditRecipesPicAct.this, PhotoSelectActivity.class);
        // Limits the picker to the slots left out of 9; e.g. 6 pictures already gives num 3.
        photoItent.putExtra("num", 9 - pictures.size());
        startActivityForResult(photoItent, 186);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 186:
                    addPicsFromIntent(data);
                    break;
                default:
                    break;
            }
            // The superclass only sees results when the result code is RESULT_OK.
            super.onActivityResult(requestCode, resultCode, data);
        }


    }

    public void addPicsFromIntent(Intent data){
        ArrayList<String> selectPaths = data
                .getStringArrayListExtra("imageFileList");
        // ListUtils.size covers a null list as well as an empty one.
        if (ListUtils.size(selectPaths) < 1) {
            return;
        }

        for (String path : selectPaths) {
            if (!TextUtils.isEmpty(path)) {
                PictureBean bean = new PictureBean();
                bean.islocal = true;
                bean.thumb_pic = path;
                pictures.add(bean);
            }
        }
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onSelectedIndex(int index) {

    }

    private int dpToPx(float dip) {
        DisplayMetrics displayMetrics = context.getResources()
                .getDisplayMetrics();
        float realPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                displayMetrics);
        return (int) realPx;
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {

        ImageView photoView;
        ImageView deleteView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            photoView = (ImageView) itemView.findViewById(R.id.photo_iv);
            deleteView = (ImageView) itemView.findViewById(R.id.delete_iv);
        }
    }

    class PhotoAdapter extends RecyclerView.Adapter {
        private SelectionListener listener;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            bindPhotoItem((PhotoViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createPhotoViewHolder(parent, viewType);
        }

        public PhotoAdapter(SelectionListener listener) {
            super();
            this.listener = listener;

        }

        public PhotoViewHolder createPhotoViewHolder(ViewGroup parent, int viewType) {

            View itemPhotoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_photo_item, null);
            PhotoViewHolder holder = new PhotoViewHolder(itemPhotoView);


            return holder;
        }

        public void bindPhotoItem(final PhotoViewHolder holder, final int position) {
            //底部添加按钮
            String imgUrl = null;
            // When fewer than 9 pictures exist, getItemCount adds one extra slot, and the last
            // position is the add button rather than a picture.
            if (position == getItemCount() - 1 && pictures.size() < 9) {
                holder.deleteView.setVisibility(View.GONE);
                holder.photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onTapExit();
                    }
                });
                holder.photoView.setImageResource(R.drawable.bg_dynamic_publish_addphoto);
            } else {
                holder.deleteView.setVisibility(View.VISIBLE);

                // Both branches yield the same element, so a null entry still reaches
                // bean.thumb_pic.
                PictureBean bean = pictures.get(position) == null ? null : pictures.get(position);
                imgUrl = TextUtils.isEmpty(bean.thumb_pic) ? bean.original_pic : bean.thumb_pic;
                if (bean.islocal) {
                    // Local files are decoded at a scaled size; remote images load through the
                    // rounded-corner options.
                    int[] scSize = ImageUtils.getScaledSize(context, imgUrl);
                    ImageLoaderUtil.showBitmap(holder.photoView, imgUrl, new ImageSize(scSize[0], scSize[1]), R.drawable.circle_pic_def);
                } else {
                    ImageLoaderUtil.displayImage(holder.photoView, imgUrl, ImageOptionsFactory.getInstance().getResourceDisplayerOptions(
                            R.drawable.circle_pic_def, new RoundedBitmapDisplayer(15)));
                }


            }

            // The captured position is fixed at bind time; notifyDataSetChanged rebinds all items
            // so later taps see updated positions.
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pictures.remove(position);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            int len = pictures.size();
            // Reserves the trailing add-button cell until the 9-picture limit is reached; e.g. 3
            // pictures give 4 items, 9 give 9.
            if (len < 9) {
                len += 1;
            }
            return len;
        }
    }
}
