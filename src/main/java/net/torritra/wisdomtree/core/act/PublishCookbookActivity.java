package net.torritra.wisdomtree.core.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import net.torritra.utils.ClassUtils;
import net.torritra.utils.DateUtils;
import net.torritra.utils.FileUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.media.album.PhotoSelectActivity;
import net.torritra.utils.media.album.PictureBean;
import net.torritra.widget.InternalGridView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.PhotoGridAdapter2;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.CookLineResult;
import net.torritra.wisdomtree.core.bean.RecipeBean;
import net.torritra.wisdomtree.core.bean.WeiboPublishLocalBean;
import net.torritra.wisdomtree.core.callback.SelectionListener;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.frg.CookListFragNew;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.PublishUtils;
import net.torritra.wisdomtree.core.utils.WheelTimePicker;
import net.torritra.wisdomtree.core.view.FullyLinearLayoutManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.DefaultRequest;
import net.torritra.wisdomtree.net.bean.MealListResult;
import net.torritra.wisdomtree.net.bean.PublishCookbookNumRequest;
import net.torritra.wisdomtree.net.bean.PublishCookbookNumResult;
import net.torritra.wisdomtree.net.security.CacheUtils;

/**
 * Screen for creating or editing a day's cookbook. With a recipes extra it edits an existing entry
 * (fromType forced to 2); otherwise it builds a new one from the meal list.
 */
public class PublishCookbookActivity extends BaseFragAct implements SelectionListener, WheelTimePicker.OnTimeSelectedListener {
    private CheckBox syncBox, shareCircleBox;
    private File photoFile;
    private TextView createTimeView, publishAndAddView, rangeText, tipView;
    private RecyclerView recipeList;
    private CookbookAdapter recipeAdapter;
    private InternalGridView pictureGrid;
    private PhotoGridAdapter2 pictureAdapter;
    private ImageView rangeArrow, arrow;
    private View rangePanel;
    private String classId;
    private String recipeTime;
    /**
     * localPicPaths and remotePicUrls are kept index-aligned: a picture added from the picker gets
     * an empty remote URL, and removal drops the same index from both lists.
     */
    private ArrayList<String> localPicPaths = new ArrayList<>();
    private ArrayList<String> remotePicUrls = new ArrayList<>();
    private boolean syncAttendance = true;
    private boolean shareToCircle = true;
    /**
     * month is Calendar-based, so it runs 0 to 11; the displayed month adds 1.
     */
    int year, month, day;
    String dateLabel;
    List<RecipeBean> recipeBeans = new ArrayList<>();
    private int fromType, mainType = 1;
    private CookLineResult.Recipes recipes;
    /**
     * Filled while recipe rows are bound, so it only reflects dishes of rows the list has actually
     * bound. It is cleared on every setRecipes call. The empty checks before publishing and on
     * exit depend on it.
     */
    private StringBuilder dishNames = new StringBuilder();
    private String recipeDate;
    private View shareCircleLayout;
    private WheelTimePicker datePicker;

    public static void startWithFromType(Activity activity, int fromType) {
        Intent intent = new Intent(activity, PublishCookbookActivity.class);
        intent.putExtra("from_type", fromType);
        activity.startActivity(intent);
    }

    public static void startWithRecipeTime(Activity activity, int fromType, String recipeTime) {
        Intent intent = new Intent(activity, PublishCookbookActivity.class);
        intent.putExtra("from_type", fromType);
        intent.putExtra("recipe_time", recipeTime);
        activity.startActivity(intent);
    }

    public static void startWithRecipes(Activity activity, CookLineResult.Recipes recipes) {
        Intent intent = new Intent(activity, PublishCookbookActivity.class);
        intent.putExtra("recipes", recipes);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_cookbook;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops cached dish recommendations so a fresh screen does not reuse another session's
        // suggestions.
        CacheUtils.remove(context, "recommend_dishes");
        applyTitleWithBack("发食谱", true);

        Intent intent = getIntent();
        if (intent != null) {
            recipes = (CookLineResult.Recipes) intent.getSerializableExtra("recipes");
            // -1 when the caller passed no from_type, as startWithRecipes does.
            fromType = intent.getIntExtra("from_type", -1);
            recipeDate = intent.getStringExtra("recipe_time");
        }
        // An edit overrides any from_type in the intent, because later checks use fromType == 2
        // together with recipes != null to mean editing.
        if (recipes != null) {
            fromType = 2; // 编辑历史食谱
        }

        datePicker = new WheelTimePicker();

        initViews();

        SCHelperUtil.getInstance().track_app_browse(context, "园所食谱", "", "", "", "");
    }

    /**
     * Builds one empty RecipeBean per meal returned by the server. If there are no meals, this
     * screen is replaced by a meal-setting guide, loaded by class name at runtime. If that class
     * cannot be loaded, the exception is only printed and this screen stays open with an empty
     * list.
     */
    private void loadMealList() {
        setLoadingState(contentState);

        DefaultRequest request = new DefaultRequest();

        RequestManager.getInstance().request(context, ApiUrls.MEAL_LIST, request, MealListResult.class, new ResponseCallback<MealListResult>() {
            @Override
            public void onSuccess(MealListResult mealListResult) throws Exception {
                dismissLoading();
                if (mealListResult.meals != null && mealListResult.meals.size() > 0) {
                    // Appends to recipeBeans without clearing it, so a second successful load
                    // would duplicate the meals.
                    for (MealListResult.MealInfo mealInfo : mealListResult.meals) {
                        RecipeBean recipeBean = new RecipeBean();
                        recipeBean.meal = mealInfo.name;
                        recipeBeans.add(recipeBean);
                    }
                    recipeAdapter.setRecipes(recipeBeans);
                } else {
                    // 跳转到餐点设置引导页
                    try {
                        Class mealSettingGuideActClass = ClassUtils.forName("net.torritra.wisdomtree.schoolmaster.act.MealSettingGuidePageAct");
                        Intent intent = new Intent();
                        intent.setClass(context, mealSettingGuideActClass);
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(int errorCode, Object error) {
                dismissLoading();
            }
        });
    }

    private void initViews() {
        findViewById(R.id.publish_and_add).setOnClickListener(this);
        findViewById(R.id.publish).setOnClickListener(this);
        findViewById(R.id.btn_left).setOnClickListener(this);
        rangePanel = findViewById(R.id.publish_range_panel);
        rangeArrow = (ImageView) findViewById(R.id.range_arrow);
        arrow = (ImageView) findViewById(R.id.arrow);
        recipeList = (RecyclerView) findViewById(R.id.cookbook_names);
        recipeList.setHasFixedSize(true);
        recipeList.setLayoutManager(new FullyLinearLayoutManager(this));
        recipeList.setFocusable(false);
        recipeAdapter = new CookbookAdapter();
        recipeList.setAdapter(recipeAdapter);
        // An edit shows the stored meals; only a new cookbook asks the server for the meal list.
        if (recipes != null && recipes.recipe != null && recipes.recipe.size() > 0) {
            recipeAdapter.setRecipes(recipes.recipe);
        } else {
            loadMealList();
        }
        createTimeView = (TextView) findViewById(R.id.create_time);
        publishAndAddView = (TextView) findViewById(R.id.publish_and_add);
        tipView = (TextView) findViewById(R.id.tip);
        syncBox = (CheckBox) findViewById(R.id.sync_attendance);
        syncBox.setChecked(true);
        syncBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                syncAttendance = isChecked;
            }
        });
        shareCircleLayout = findViewById(R.id.v_share_circle);
        shareCircleBox = (CheckBox) findViewById(R.id.cb_share_circle);
        shareCircleBox.setChecked(true);
        shareCircleBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                shareToCircle = isChecked;
            }
        });
        // An edit cannot be shared to the class circle again, so the option is hidden.
        if (fromType == 2 && recipes != null) {
            shareCircleBox.setVisibility(View.GONE);
            shareCircleLayout.setVisibility(View.GONE);
        }
        rangeText = (TextView) findViewById(R.id.publish_range);
        initDate();
        pictureGrid = (InternalGridView) findViewById(R.id.cookbook_pictures);
        // The grid is capped at 9 pictures, matching the limit in openPictureChooser and
        // onActivityResult.
        pictureAdapter = new PhotoGridAdapter2(this, this, 9);
        pictureGrid.setAdapter(pictureAdapter);
        pictureGrid.setFocusable(false);
        // In edit mode the date, range and sync flag are fixed: their click listeners are never
        // attached and the sync box is made unclickable.
        if (recipes != null) {
            addPictures(recipes.pics, recipes.pics_string);
            pictureAdapter.setPicturePaths(localPicPaths);
            publishAndAddView.setVisibility(View.GONE);
            arrow.setVisibility(View.INVISIBLE);
            rangeArrow.setVisibility(View.GONE);
            setSyncChecked(recipes.sync == 1);
            setRangeText(recipes.range);
            tipView.setVisibility(View.VISIBLE);
        } else {
            rangePanel.setOnClickListener(this);
            createTimeView.setOnClickListener(this);
            // The text must start with the "发布范围: " prefix, because setRangeText colours from that
            // prefix's length.
            setRangeText("发布范围: 幼儿园全体"); // 默认全组可见
        }

        // attendance_type 为 0 时隐藏同步考勤开关
        if (App.getUserInfo().attendance_type == 0) {
            syncBox.setVisibility(View.GONE);
        }
    }

    private void setSyncChecked(boolean checked) {
        syncBox.setChecked(checked);
        syncBox.setClickable(false);
    }

    /**
     * Adds thumbnails and their remote URLs, skipping duplicates in each list separately. If a
     * thumbnail is already present but its URL is new, or the reverse, the two lists lose
     * alignment. pics_string is split on commas and must not be null when pictures is non-empty.
     */
    private void addPictures(List<PictureBean> pictures, String pics_string) {
        if (pictures != null && pictures.size() > 0) {
            for (PictureBean pictureBean : pictures) {
                // 需要显示的不在列表中
                if (!localPicPaths.contains(pictureBean.thumb_pic)) {
                    localPicPaths.add(pictureBean.thumb_pic);
                }
            }
            String[] picUrls = pics_string.split(",");
            // 需要显示的不在列表中
            for (String pic : picUrls) {
                if (!remotePicUrls.contains(pic)) {
                    remotePicUrls.add(pic);
                }
            }
        }
    }

    /**
     * Date priority is: recipe_time extra (from "publish and add next day"), then the edited
     * recipe's date, then today. A parse failure leaves the calendar at the current time.
     */
    private void initDate() {
        Calendar calendar;
        if (this.recipeDate != null) {
            calendar = new GregorianCalendar();
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                calendar.setTime(dateFormat.parse(this.recipeDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if (recipes != null) { // 编辑历史食谱
            calendar = new GregorianCalendar();
            if (recipes != null) {
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    calendar.setTime(dateFormat.parse(recipes.recipe_time));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else {
            calendar = Calendar.getInstance();
        }
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        dateLabel = DateUtils.weekdayShortName(calendar.getTimeInMillis());
        // This text is later parsed back by formatRecipeDate with "yyyy年MM月dd日   E", so the three
        // spaces before the weekday label must stay. For example, 2024-03-05 shows as "2024年3月5日
        // " followed by dateLabel.
        createTimeView.setText(year + "年" + (month + 1) + "月" + day + "日" + "   " + dateLabel);
    }

    @Override
    public void onTimeSelected(String time) {
        createTimeView.setText(time);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int vid = view.getId();
        if (vid == R.id.create_time) {
            int year = Calendar.getInstance().get(Calendar.YEAR);
            // The date picker offers only the current year and the next one.
            datePicker.showTimePicker(this, findViewById(R.id.base_layout), createTimeView.getText().toString(), new int[] { year, year + 1 }, this);
        } else if (vid == R.id.publish_range_panel) {
            startActivityForResult(new Intent(PublishCookbookActivity.this, SMChooseAct.class), 55);
        } else if (vid == R.id.publish_and_add) {
            TabStatManager.getInstance().logPageExit("YZ_YuanWu_Recipe_CreatingRecipe_Another", "click");
            SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "发布并添加次日", "发布食谱");
            publishCookbook(1);
        } else if (vid == R.id.publish) {
            TabStatManager.getInstance().logPageExit("YZ_YuanWu_Recipe_CreatingRecipe_Sending", "click");
            SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "发布", "发布食谱");
            // An edit skips the server quota check and queues the upload directly, finishing at
            // once.
            if (recipes != null) {
                if (dishNames.length() == 0 && localPicPaths.size() == 0) {
                    Toast.makeText(this, "你未添加任何餐点", Toast.LENGTH_SHORT).show();
                } else {
                    queueForPublish();
                    finish();
                }
            } else {
                publishCookbook(2);
            }
        } else if (vid == R.id.btn_left) {
            confirmExit();
        }
    }

    @Override
    protected void onDestroy() {
        CacheUtils.remove(context, "choose_list");
        super.onDestroy();
    }

    /**
     * Asks the server whether a cookbook may be sent for the chosen date, and only then queues it.
     * type 1 reopens this screen for the day after the server's recipe_time; type 2 opens the
     * cookbook list for that date. The return value is always false; the outcome arrives in the
     * callback.
     */
    private boolean publishCookbook(final int type) {
        if (dishNames.length() == 0 && localPicPaths.size() == 0) {
            Toast.makeText(this, "你未添加任何餐点", Toast.LENGTH_SHORT).show();
            return false;
        }

        setLoadingState(contentState);

        PublishCookbookNumRequest mRequesst = new PublishCookbookNumRequest();

        // recipeTime is stored on the field because queueForPublish reads it after the request
        // returns.
        recipeTime = createTimeView.getText().toString().trim();
        recipeTime = formatRecipeDate(recipeTime);
        mRequesst.recipe_time = recipeTime;

        RequestManager.getInstance().request(context, ApiUrls.PUBLISH_COOKBOOK_NUM, mRequesst, PublishCookbookNumResult.class, new ResponseCallback<PublishCookbookNumResult>() {
            @Override
            public void onSuccess(PublishCookbookNumResult result) throws Exception {
                dismissLoading();

                if (result.canSend && queueForPublish()) {
                    if (type == 1) {
                        Toast.makeText(PublishCookbookActivity.this, "食谱正在发布", Toast.LENGTH_SHORT).show();
                        if (!TextUtils.isEmpty(result.recipe_time)) {
                            Calendar nextDate = new GregorianCalendar();
                            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            try {
                                nextDate.setTime(dateFormat.parse(result.recipe_time));
                                // If parsing fails, nextDate stays at now plus nothing. The next
                                // screen then opens on today rather than the following day.
                                nextDate.add(Calendar.DAY_OF_MONTH, 1);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            PublishCookbookActivity.startWithRecipeTime(PublishCookbookActivity.this, fromType, dateFormat.format(nextDate.getTime()));
                        }
                    } else {
                        Intent intent = new Intent(context, CookListFragNew.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("date", result.recipe_time);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    finish();
                } else {
                    if (!TextUtils.isEmpty(result.msg)) {
                        Toast.makeText(PublishCookbookActivity.this, result.msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(int errorCode, Object error) {
                dismissLoading();
            }
        });
        return false;
    }

    /**
     * Converts the display text, for example "2024年03月05日   周二", to "2024-03-05". It returns an
     * empty string if the text does not match the pattern, or if the weekday name does not parse
     * in the default locale.
     */
    private String formatRecipeDate(String dateTime) {
        SimpleDateFormat parseBuilder = new SimpleDateFormat("yyyy年MM月dd日   E");
        String formatStr = "";
        try {
            Date date = parseBuilder.parse(dateTime);
            SimpleDateFormat formatBuilder = new SimpleDateFormat("yyyy-MM-dd");
            formatStr = formatBuilder.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatStr;
    }

    /**
     * Hands the cookbook to PublishUtils for background upload and always returns true. In edit
     * mode the stored recipe_time and timeline ids replace the values from the form. The picture
     * lists are assigned here, not copied, so they must not change after this call.
     */
    public boolean queueForPublish() {
        boolean shouldFinish;
        String range = rangeText.getText().toString().trim();
        WeiboPublishLocalBean weiboPublishLocalBean = new WeiboPublishLocalBean();
        weiboPublishLocalBean.remotePicUrls = remotePicUrls;
        weiboPublishLocalBean.localPicPaths = localPicPaths;
        weiboPublishLocalBean.recipe_time = this.recipeTime;
        weiboPublishLocalBean.class_id = this.classId;
        weiboPublishLocalBean.range = range;
        if (recipes != null) {
            weiboPublishLocalBean.recipe = (recipes.recipe != null && recipes.recipe.size() > 0) ? recipes.recipe : recipeBeans;
            weiboPublishLocalBean.recipe_time = recipes.recipe_time;
            weiboPublishLocalBean.mongo_timeline_id = recipes.mongo_timeline_id;
            weiboPublishLocalBean.timeline_school_id = recipes.timeline_school_id;
        } else {
            weiboPublishLocalBean.recipe_time = recipeTime;
            weiboPublishLocalBean.recipe = recipeBeans;
        }
        weiboPublishLocalBean.user_id = App.getUserInfo().user_id;
        weiboPublishLocalBean.sync = syncAttendance ? 1 : 0;
        weiboPublishLocalBean.syncCircle = shareToCircle ? 1 : 0;
        // type 5 with PublishFrom.COOK marks this upload as a cookbook.
        weiboPublishLocalBean.type = 5;
        weiboPublishLocalBean.maintype = this.mainType;
        // A millisecond timestamp serves as the local id of the queued item.
        weiboPublishLocalBean.localId = "" + System.currentTimeMillis();
        weiboPublishLocalBean.publishFrom = WeiboPublishLocalBean.PublishFrom.COOK;
        PublishUtils.getInstance().enqueue(weiboPublishLocalBean);
        shouldFinish = true;
        return shouldFinish;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 4096:
                // 4096 is the dish editor started from a recipe row. position is that row's index;
                // the edited dishes replace that row's dishs, and their pictures are merged until
                // 9 are held.
                int position = data.getIntExtra("position", 0);
                List<RecipeBean.Dish> dishes = (List<RecipeBean.Dish>) data.getSerializableExtra("dishes");
                // The cap is checked before each dish, so one dish with several pictures can still
                // push the total past 9.
                for (RecipeBean.Dish dish : dishes) {
                    if (localPicPaths.size() >= 9) {
                        break;
                    }
                    if (dish.pics != null && dish.pics.size() > 0) {
                        addPictures(dish.pics, dish.pics_string);
                    }
                }
                pictureAdapter.setPicturePaths(localPicPaths);
                if (recipes != null && recipes.recipe != null && recipes.recipe.size() > 0) {
                    recipes.recipe.get(position).dishs = dishes;
                    recipeAdapter.setRecipes(recipes.recipe);
                } else {
                    if (recipeBeans.size() > position) {
                        recipeBeans.get(position).dishs = dishes;
                        recipeAdapter.setRecipes(recipeBeans);
                    }
                }
                break;
            // 186 is the photo picker started by openPictureChooser(1).
            case 186:
                addPicturesFromIntent(data);
                break;
            // 55 is the range chooser. A one-character class_id is treated as the mainType code
            // itself, and classId becomes "0". Otherwise the returned group_id is the mainType.
            // classId must be present, or length() throws.
            case 55:
                String range = data.getStringExtra("choose");
                int groupId = data.getIntExtra("group_id", 0);
                classId = data.getStringExtra("class_id");
                setRangeText("发布范围: " + range);

                if (classId.length() == 1) {
                    mainType = Integer.parseInt(classId);
                    classId = "0";
                } else {
                    mainType = groupId;
                }

                updateShareCircle(mainType);
                break;
            default:
                break;
        }
    }

    /**
     * Only mainType 1 may share to the class circle. Any other range forces the box off and locks
     * it.
     */
    private void updateShareCircle(int maintype) {
        if (maintype == 1) {
            shareCircleBox.setChecked(true);
            shareCircleBox.setClickable(true);
        } else {
            Toast.makeText(context, "此发布范围不能分享到班级圈", Toast.LENGTH_SHORT).show();
            shareCircleBox.setClickable(false);
            shareCircleBox.setChecked(false);
        }
    }

    class CookbookViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mealTypeView, mealContentView;
        private View dividerView;
        private int[] mealIcons = new int[] { R.drawable.icon_recipe_food_1, R.drawable.icon_recipe_food_2, R.drawable.icon_recipe_food_3, R.drawable.icon_recipe_food_4, R.drawable.icon_recipe_food_5, R.drawable.icon_recipe_food_6 };
        int position;

        public CookbookViewHolder(View itemView) {
            super(itemView);
            mealTypeView = (TextView) itemView.findViewById(R.id.meal_type);
            mealContentView = (TextView) itemView.findViewById(R.id.meal_content);
            dividerView = itemView.findViewById(R.id.vertical_line);
        }

        public void bindData(final RecipeBean recipeBean, boolean last, int position) {
            this.position = position;
            // Only the first six rows get an icon; further meals show none.
            if (position < mealIcons.length) {
                mealTypeView.setCompoundDrawablesWithIntrinsicBounds(mealIcons[position], 0, 0, 0);
            }
            mealTypeView.getPaint().setFakeBoldText(true);
            mealTypeView.setText(recipeBean.meal);

            StringBuilder sb = new StringBuilder();
            if (recipeBean.dishs != null && recipeBean.dishs.size() > 0) {
                for (RecipeBean.Dish dish : recipeBean.dishs) {
                    dishNames.append(dish.name);
                    if (TextUtils.isEmpty(dish.quantity)) {
                        sb.append(dish.name + "\n");
                    } else {
                        sb.append(dish.name + "  (" + dish.quantity + ")  \n");
                    }
                }
                // The result of subSequence is discarded; trim() on the next line is what removes
                // the trailing newline.
                sb.subSequence(0, sb.length() - "\n".length());
                mealContentView.setText(sb.toString().trim());
            } else {
                mealContentView.setText("");
            }

            mealContentView.setOnClickListener(this);
            mealContentView.setTag(recipeBean);

            if (last) {
                dividerView.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View view) {
            RecipeBean recipeBean = (RecipeBean) view.getTag();
            CreateDishesActivity.startForResult(PublishCookbookActivity.this, 4096, position, recipeBean);
        }
    }

    /**
     * Rows hold a copy of the list references passed to setRecipes. RecipeBean objects are shared,
     * so dish edits on them show up here.
     */
    public class CookbookAdapter extends RecyclerView.Adapter {
        public List<RecipeBean> items = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return inflateViewHolder(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            CookbookViewHolder cookbookViewHolder = (CookbookViewHolder) viewHolder;
            bindItem(cookbookViewHolder, i);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void setRecipes(List<RecipeBean> recipes) {
            items.clear();
            items.addAll(recipes);
            dishNames.delete(0, dishNames.length());
            this.notifyDataSetChanged();
        }

        public CookbookViewHolder inflateViewHolder(ViewGroup group, int viewType) {
            View view = LayoutInflater.from(PublishCookbookActivity.this).inflate(R.layout.cookbook_item_layout, group, false);
            CookbookViewHolder holder = new CookbookViewHolder(view);
            return holder;
        }

        public void bindItem(CookbookViewHolder holder, int position) {
            RecipeBean recipeBean = items.get(position);
            holder.bindData(recipeBean, position == items.size() - 1, position);
        }
    }

    private void setRangeText(String text) {
        SpannableString spanRange = new SpannableString(text);
        ForegroundColorSpan textColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_28d19d));
        // The span starts one character before the end of "发布范围: ", so it colours the space and
        // the range name.
        spanRange.setSpan(textColorSpan, "发布范围: ".length() - 1, spanRange.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        rangeText.setText(spanRange);
    }

    /**
     * Pictures from the picker are local only, so each gets an empty remote URL to keep the two
     * lists aligned. Empty paths and paths already present are skipped.
     */
    public void addPicturesFromIntent(Intent data) {
        ArrayList<String> imgs = data.getStringArrayListExtra("imageFileList");
        if (ListUtils.size(imgs) < 1)
            return;
        for (String ima : imgs) {
            if (!TextUtils.isEmpty(ima) && localPicPaths.indexOf(ima) <= -1) {
                localPicPaths.add(ima);
                remotePicUrls.add("");
            }
        }
        pictureAdapter.setPicturePaths(localPicPaths);
        pictureAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTapExit() {
        openPictureChooser(1);
    }

    /**
     * Removes by the same index from both lists, which relies on their alignment.
     */
    @Override
    public void onSelectedIndex(int index) {
        localPicPaths.remove(index);
        remotePicUrls.remove(index);
        pictureAdapter.notifyDataSetChanged();
    }

    public void openPictureChooser(int photoType) {
        switch (photoType) {
            case 0:
                photoFile = new File(FileUtils2.getAppExternalDir(this, Environment.DIRECTORY_PICTURES), ImageUtils.generateFileName());
                ImageUtils.startCameraForResult(this, photoFile);
                break;
            case 1:

                Intent intent = new Intent(this, PhotoSelectActivity.class);
                // Requests only as many as remain of the 9 allowed.
                intent.putExtra("num", 9 - localPicPaths.size()); // 还需要选择多少张图片
                startActivityForResult(intent, 186);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of a held back key opens the confirm dialog, so repeats do not
        // stack dialogs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void confirmExit() {
        // A new cookbook (fromType 1) with no dishes or pictures closes without asking; everything
        // else asks first.
        if (fromType == 1 && dishNames.length() == 0 && localPicPaths.size() == 0) {
            finish();
            return;
        }
        YesNoDialogV2.newInstance("确认退出吗？", "退出后，未发布的内容不会保存哦！", "取消", "确定", 17, new StateListener() {
            @Override
            public void onShow() {
                finish();
            }

            @Override
            public void onHide() {

            }
        }).show(getSupportFragmentManager(), "");
    }
}
