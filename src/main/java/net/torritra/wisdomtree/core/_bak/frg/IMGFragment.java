package net.torritra.wisdomtree.core._bak.frg;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.net.bean.StudyBean;

/**
 * One page of the image pager: a study image, its description, and a "position of total" label.
 */
public class IMGFragment extends BaseFrg {
    private static Gson gson = new Gson();

    private StudyBean studyBean;
    private ImageView imageView;
    private TextView pageNumberView;
    private TextView descView;

    private int position;
    private int pageNumber;

    public static IMGFragment newInstance(StudyBean studyBean, int position, int pageNumber) {
        IMGFragment fragment = new IMGFragment();
        // Pass the item, its position and the page count as arguments.
        Bundle args = new Bundle();
        // The study is passed as JSON in the arguments, so a fragment the system recreates can
        // rebuild it from its bundle.
        args.putString("json", gson.toJson(studyBean));
        args.putInt("position", position);
        args.putInt("pageNumber", pageNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int contentView() {
        return R.layout.item_learning_img;
    }

    @Override
    public boolean titleBarVisible() {
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        bindViews();
        bindData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            String json = bundle.getString("json");
            studyBean = gson.fromJson(json, StudyBean.class);
            position = bundle.getInt("position");
            pageNumber = bundle.getInt("pageNumber");
        }
    }

    private void bindViews() {
        imageView = (ImageView) findViewById(R.id.iv_photo);
        pageNumberView = (TextView) findViewById(R.id.page_number_tv);
        descView = (TextView) findViewById(R.id.img_desc_tv);
    }

    private void bindData() {
        // Resources can only be read while the fragment is attached. If it is detached, the views
        // are left unbound.
        if (isAdded()) {
            // position is 0-based, so it is shown plus 1. For example, position 0 with pageNumber
            // 12 fills the format with 1 and 12.
            String pageStr = String.format(getResources().getString(R.string.learning_img_page_number), position + 1, pageNumber);
            pageNumberView.setText(pageStr);
            // studyBean is null if the "json" argument was missing, and this line reads it without
            // a check.
            descView.setText(studyBean.desc);
            ImageLoaderUtil.displayImage(imageView, studyBean.app_thumb, ImageOptionsFactory.getInstance().getDefaultBgOptions());
        }
    }
}
