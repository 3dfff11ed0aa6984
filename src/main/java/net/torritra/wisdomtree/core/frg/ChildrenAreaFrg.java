package net.torritra.wisdomtree.core.frg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.ListUtils;
import net.torritra.utils.base.BaseListAdapter;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.BabyListeningAct;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.ChildrenAreaRequest;
import net.torritra.wisdomtree.core.bean.ChildrenAreaResult;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.ScreenUtils;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.CategoryBean;

public class ChildrenAreaFrg extends BaseFrg implements PullToRefreshView.OnHeaderRefreshListener {

    private PullToRefreshView refreshView;
    private ItemAdapter adapter;
    private View headerView;

    @Override
    public int contentView() {
        return R.layout.frg_children_area;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle bundle) {
        initTitleBar(R.string.title_children_area, true);
        refreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
        ListView listView = (ListView) findViewById(R.id.list_view);
        headerView = createHeaderView();
        listView.addHeaderView(headerView);
        adapter = new ItemAdapter(getContext());
        listView.setAdapter(adapter);
        // Pulling from the top or the bottom is switched off here. Refresh is then started only
        // through the header listener set below.
        refreshView.setRefreshHeaderState(false);
        refreshView.setRefreshFooterState(false);
        refreshView.setOnHeaderRefreshListener(this);
        // This runs once when the view is created. Later reloads come only from onHeaderRefresh.
        loadData();

        SCHelperUtil.getInstance().track_app_browse(mContext, "儿童专区", "", "", "", "");
    }

    private View createHeaderView() {
        RelativeLayout root = new RelativeLayout(mContext);
        ImageView bg = new ImageView(mContext);
        bg.setId(R.id.iv_bg);
        bg.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        bg.setLayoutParams(layoutParams);
        root.addView(bg);
        // Banner height follows the screen width at a fixed aspect ratio
        AbsListView.LayoutParams rootParams = new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (ScreenUtils.getScreenWidth(mContext) / 2.779f));
        root.setLayoutParams(rootParams);
        return root;
    }

    public void bindChildArea(ChildrenAreaResult.ChildArea childArea) {
        String imgUrl = childArea.linkPhoto;
        // headerView must already exist. This is called only after initView has created it.
        ImageLoaderUtil.displayImage((ImageView) headerView.findViewById(R.id.iv_bg), imgUrl, ImageOptionsFactory.getInstance().getResourceDisplayerOptions(R.drawable.learning_default_img, new SimpleBitmapDisplayer()));
        final String url = childArea.linkUrl;
        // The click listener is attached only when a link exists. It is never removed, so after a
        // later refresh without a link the banner still opens the earlier URL.
        if (!TextUtils.isEmpty(url)) {
            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BundleParamsBean params = new BundleParamsBean();
                    // "type" 2 is passed unchanged to the web detail screen, which decides what it
                    // means.
                    params.addParam("web_url", url).addParam("type", 2);
                    ActivityNavigator.startActivityWithParams(mContext, WebViewDetailAct.class, params);
                }
            });
        }
    }

    private void loadData() {
        showLoadingFrame(LOADING_FRAME_LOADING);
        ChildrenAreaRequest request = new ChildrenAreaRequest();
        // App.getUserInfo() is dereferenced directly, so this screen requires a logged-in user.
        request.userId = App.getUserInfo().user_id;
        RequestManager.getInstance().request(getContext(), ApiUrls.CHILDREN_AREA, request, ChildrenAreaResult.class, new ResponseCallback<ChildrenAreaResult>() {
            @Override
            public void onSuccess(ChildrenAreaResult childrenAreaResult) throws Exception {
                ChildrenAreaResult.Data data = childrenAreaResult.data;
                // A response without data leaves the list and banner as they were, but the loading
                // frame and the refresh header are still closed below.
                if (data != null) {
                    // The cast assumes the parsed resourceInfo is an ArrayList. Any other List
                    // implementation fails here with ClassCastException before the loading frame
                    // is dismissed.
                    ArrayList<ChildrenAreaResult.ItemBean> infoList = (ArrayList<ChildrenAreaResult.ItemBean>) data.resourceInfo;
                    adapter.setItems(infoList);
                    ChildrenAreaResult.ChildArea childArea = data.childArea;
                    if (childArea != null) {
                        bindChildArea(childArea);
                    }
                }
                // Both outcomes must end the pull-to-refresh gesture. Otherwise the header stays
                // in its refreshing state.
                dismissLoadingFrame();
                refreshView.onHeaderRefreshComplete();
            }

            @Override
            public void onError(int erroCode, Object erroMessage) {
                dismissLoadingFrame();
                refreshView.onHeaderRefreshComplete();
            }
        });
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadData();
    }

    class ItemAdapter extends BaseListAdapter<ChildrenAreaResult.ItemBean> {

        ItemAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_children_area, parent, false);
                holder = new ItemHolder();
                holder.gridContent = (GridView) convertView.findViewById(R.id.gv_content);
                holder.menuOneView = (TextView) convertView.findViewById(R.id.tv_menu_one);
                holder.menuTwoView = (TextView) convertView.findViewById(R.id.tv_menu_two);
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
                holder.titleIconView = (ImageView) convertView.findViewById(R.id.iv_title);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            ChildrenAreaResult.ItemBean item = getItem(position);
            List<ChildrenAreaResult.Menu> menuList = item.menulist;
            // Menu texts are set only when exactly two menus arrive. Otherwise the recycled row
            // keeps the texts of whatever item it showed before.
            if (ListUtils.size(menuList) == 2) {
                holder.menuOneView.setText(menuList.get(0).catName);
                holder.menuTwoView.setText(menuList.get(1).catName);
            }

            if (item.titleInfo != null) {
                holder.titleView.setText(item.titleInfo.linkName);
                ImageLoaderUtil.displayImage(holder.titleIconView, item.titleInfo.linkPhoto, ImageOptionsFactory.getInstance().getResourceDisplayerOptions(R.drawable.default_find_menu_icon, new SimpleBitmapDisplayer()));
            }
            // A new grid adapter and click listener are built on every bind, so a recycled row
            // never keeps the previous item's cartoon list. The listener reads from this item's
            // list, and the grid position maps straight onto it.
            ChildrenAreaFrg.CartoonAdapter gvAdapter = new ChildrenAreaFrg.CartoonAdapter(context);
            ArrayList<ChildrenAreaResult.CatBean> list = (ArrayList<ChildrenAreaResult.CatBean>) item.list;
            gvAdapter.setItems(list);
            holder.gridContent.setAdapter(gvAdapter);
            holder.gridContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ChildrenAreaResult.CatBean catBean = list.get(position);
                    // Only cartoon types 1 and 2 open the detail page. Any other catType is
                    // ignored on tap.
                    switch (catBean.catType) {
                        case 1:
                        case 2:
                            CategoryBean categoryBean = new CategoryBean();
                            categoryBean.cat_id = catBean.catId;
                            categoryBean.cat_type = catBean.catType;
                            categoryBean.cat_img = catBean.catImage;
                            categoryBean.cat_desc = catBean.catDesc;
                            categoryBean.parent_id = catBean.parentId;
                            categoryBean.cat_name = catBean.catName;

                            BundleParamsBean params = new BundleParamsBean();
                            params.addParam("jsonStr", categoryBean);
                            ActivityNavigator.startActivityWithParams(context, LearnInfoAVFrg.class, params);
                            break;
                    }
                }
            });
            // Only the first two menus get click listeners. A menu missing from a shorter or absent
            // menulist gets a listener that does nothing.
            holder.menuOneView.setOnClickListener(new MenuClickListener(ListUtils.size(menuList) > 0 ? menuList.get(0) : null));
            holder.menuTwoView.setOnClickListener(new MenuClickListener(ListUtils.size(menuList) > 1 ? menuList.get(1) : null));
            return convertView;
        }

        class ItemHolder {
            GridView gridContent;
            TextView menuOneView;
            TextView menuTwoView;
            TextView titleView;
            ImageView titleIconView;
        }

        class MenuClickListener implements View.OnClickListener {
            ChildrenAreaResult.Menu menu;

            public MenuClickListener(ChildrenAreaResult.Menu menu) {
                this.menu = menu;
            }

            @Override
            public void onClick(View v) {
                if (menu != null) {
                    // Menus with catId 1 or 2 open the listening screen, passing catId as "flag".
                    // Menus with 3 or 4 open the cartoon list by name and parent id. Other ids, or
                    // a null menu, do nothing.
                    switch (menu.catId) {
                        case 1:
                        case 2:
                            Intent intent = new Intent(context, BabyListeningAct.class);
                            intent.putExtra("flag", menu.catId);
                            startActivity(intent);
                            break;
                        case 3:
                        case 4:
                            BundleParamsBean params = new BundleParamsBean();
                            params.addParam("cat_name", menu.catName);
                            params.addParam("parent_id", menu.parentId);
                            ActivityNavigator.startActivityWithParams(context, CartoonListFrg.class, params);
                            break;
                    }
                }
            }
        }

    }

    public class CartoonAdapter extends BaseListAdapter<ChildrenAreaResult.CatBean> {
        CartoonAdapter(Context context) {
            super(context);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so ids are not stable across data changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CartoonHolder holder;
            if (null == convertView) {
                holder = new CartoonHolder();
                // The view is inflated without a parent, so the root layout params from the XML
                // are not applied. The GridView sizes the cells itself.
                convertView = View.inflate(context, R.layout.item_cartoon_list_item, null);
                holder.pictureView = (ImageView) convertView.findViewById(R.id.iv_cartoon_picture);
                holder.totalPartView = (TextView) convertView.findViewById(R.id.tv_cartoon_total_part);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_cartoon_name);
                holder.descView = (TextView) convertView.findViewById(R.id.tv_cartoon_desc);
                holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.ll_root_layout);
                convertView.setTag(holder);
            } else {
                holder = (CartoonHolder) convertView.getTag();

            }

            ChildrenAreaResult.CatBean mCatBean = getItem(position);
            // The grid shows two columns, so odd positions are right-hand cells and get their
            // padding on the left. Even positions are left-hand cells and get it on the right.
            // This leaves a gap of 20 pixels between the pair. Position 0 is already even, so the
            // extra check changes nothing.
            if (position != 0 && position % 2 == 1) {
                holder.rootLayout.setPadding(10, 0, 0, 0);
            } else {
                holder.rootLayout.setPadding(0, 0, 10, 0);
            }
            ImageLoaderUtil.displayImage(holder.pictureView, mCatBean.catImage, ImageOptionsFactory.getInstance().getResourceDisplayerOptions(R.drawable.learning_default_img, new SimpleBitmapDisplayer()));
            // The part count is hidden but keeps its space, so the text below stays aligned across
            // cells.
            holder.totalPartView.setVisibility(View.INVISIBLE);
            String name;
            // This only maps an empty name to an empty string. A null name goes through as null,
            // which setText accepts.
            if (!TextUtils.equals(mCatBean.catName, "")) {
                name = mCatBean.catName;
            } else {
                name = "";
            }
            holder.nameView.setText(name);

            String desc;
            if (!TextUtils.equals(mCatBean.catDesc, "")) {
                desc = mCatBean.catDesc;
            } else {
                desc = "";
            }
            holder.descView.setText(desc);
            return convertView;
        }

        class CartoonHolder {
            private ImageView pictureView;
            private TextView totalPartView;
            private TextView nameView;
            private TextView descView;
            private LinearLayout rootLayout;
        }
    }

}
