package net.torritra.wisdomtree.core.act;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import net.torritra.utils.ClassUtils;
import net.torritra.utils.ListUtils;
import net.torritra.utils.PinyinUtils;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.RecipeDishAdapter;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.CreateDishesRequest;
import net.torritra.wisdomtree.core.bean.RecipeBean;
import net.torritra.wisdomtree.core.bean.RecommendDishResult;
import net.torritra.wisdomtree.core.dialog.FoodAnimationDialog;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV3;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.DishPinyinComparator;
import net.torritra.wisdomtree.core.view.FoodLetterListView;
import net.torritra.wisdomtree.core.view.flow.FlowLayout;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.DefaultRequest;
import net.torritra.wisdomtree.net.security.CacheUtils;

/**
 * Lets the user pick dishes for one meal of a recipe as tags, search a pinyin-sorted dish list,
 * and type new dish names. On finish it returns "position" and "dishes" to the caller.
 */
@SuppressWarnings("deprecation")
public class CreateDishesActivity extends BaseFragAct implements View.OnKeyListener, TextView.OnEditorActionListener,
        RecipeDishAdapter.DishSelectionListener, FoodLetterListView.OnTouchingLetterChangedListener {

    private int position;

    private FlowLayout tagsPanel; // 书签面板folw布局

    RecipeBean recipe;
    private RecipeDishAdapter dishAdapter;
    private Set<RecipeBean.Dish> newDishes = new HashSet<>();
    private List<RecipeBean.Dish> selectedDishes = new ArrayList<>();     // 已选择的菜
    private List<RecipeBean.Dish> displayDishes = new ArrayList<>();      // 标签面板显示的菜
    private List<RecipeBean.Dish> allDishes = new ArrayList<>();

    RecommendDishResult recommendResult;
    private ListView listView;

    private LinearLayout generalFoodLayout;

    private boolean firstAddFood;
    private Dialog tipDialog;

    EditText currentEdit;
    private View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecipeBean.Dish bean = (RecipeBean.Dish)v.getTag();

            // The first tap only marks the tag and shows its delete icon. A second tap unselects
            // it, which removes the dish and rebuilds the panel.
            v.setSelected(!v.isSelected());
            v.setFocusable(false);

            if (v.isSelected()) {
                ((TextView) v).setTextColor(getResources().getColor(R.color.white));
                if (bean.pics != null && bean.pics.size() > 0) {
                    ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_recipe_tag_pic_s, 0, R.drawable.icon_delete_tag, 0);
                } else {
                    ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_delete_tag, 0);
                }
            } else {
                selectedDishes.remove(bean);
                newDishes.remove(bean);
                refreshTagViews();
            }
        }
    };
    RecipeBean.Dish newDish;
    CharSequence inputText;

    private FoodLetterListView letterList;           // 字母查找列表
    private TextView overlayText;           // 中间按下时字母view
    private Handler handler = new Handler();
    private HideOverlayRunnable hideOverlayTask;

    /**
     * 一个runnable,用来隐藏中间的TextView
     */
    private class HideOverlayRunnable implements Runnable {
        @Override
        public void run() {
            overlayText.setVisibility(View.GONE);
        }
    }

    public static void startForResult(Activity activity, int requestCode, int position, RecipeBean recipe) {
        Intent intent = new Intent(activity, CreateDishesActivity.class);

        intent.putExtra("position", position);
        intent.putExtra("recipe", recipe);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_cookbook;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    private List<String> letters = new ArrayList<>();
    private HashMap<String, Integer> letterIndex = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.push_bottom_in, 0);

        Intent intent = this.getIntent();
        position = intent.getIntExtra("position", -1);
        recipe = (RecipeBean) intent.getSerializableExtra("recipe");

        applyTitleWithLeftIconAndButton("添加" + recipe.meal, R.drawable.icon_back, "完成");

        initViews();

        if (recipe.dishs != null) {
            for (RecipeBean.Dish foodBean : recipe.dishs) {
                selectedDishes.add(foodBean);
            }
        }
        loadRecommendDishes();
        refreshTagViews();

        if(firstAddFood) {
            showKeyboardDelayed();
        }

        SCHelperUtil.getInstance().track_app_browse(context, "发布食谱添加食物", "", "", "", "");
    }

    private void initViews() {
        // The flag is true once the intro dialog has been dismissed. The animated tip is shown
        // only on the first visit, in fullscreen; fullscreen is cleared on dismiss.
        firstAddFood = CacheUtils.getBoolean(context, "recipe_add_food_first");
        if(!firstAddFood) {
            setFullscreenFlags();
            tipDialog = new FoodAnimationDialog(context, R.style.up_dialog);
            tipDialog.setOnDismissListener(new Dialog.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    clearFullscreenFlags();
                    CacheUtils.putBoolean(context, "recipe_add_food_first", true);
                    showKeyboardDelayed();
                }
            });
            tipDialog.show();
        }

        listView = findViewById(R.id.list_view);
        tagsPanel = findViewById(R.id.add_tags_panel);
        generalFoodLayout = findViewById(R.id.ll_edit_general_food);
        generalFoodLayout.setOnClickListener(this);

        listView = findViewById(R.id.list_view);
        letterList = findViewById(R.id.lv_letter);
        letterList.setOnTouchingLetterChangedListener(this);
        overlayText = findViewById(R.id.overlay_tv);
        hideOverlayTask = new HideOverlayRunnable();

        dishAdapter = new RecipeDishAdapter(context);
        dishAdapter.setListener(this);
        listView.setAdapter(dishAdapter);
    }

    /**
     * The keyboard is toggled after a one-second delay so the input box has time to be laid out
     * and focused. The TimerTask runs off the main thread.
     */
    private void showKeyboardDelayed() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run()
            {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 1000);
    }

    private void setFullscreenFlags() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void clearFullscreenFlags() {
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attr);
        // FLAG_LAYOUT_NO_LIMITS is cleared as well, in addition to clearing FLAG_FULLSCREEN
        // above.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    private void loadRecommendDishes() {
        recommendResult = CacheUtils.getObject(this, "recommend_dishes", RecommendDishResult.class);
        if (recommendResult != null) {
            allDishes.addAll(recommendResult.dishs);
            // 按a~z排序
            sortDishesByPinyin(allDishes);

            dishAdapter.setDishesWithSelection(allDishes, selectedDishes);
        } else {
            requestRecommendDishes(false);
        }
    }

    public void requestRecommendDishes(boolean isRefresh) {
        DefaultRequest model = new DefaultRequest();
        if (isRefresh) {
            this.setLoadingState(contentState);
        }

        RequestManager.getInstance().request(context, ApiUrls.RECOMMEND_DISHES, model, RecommendDishResult.class, new ResponseCallback<RecommendDishResult>() {
            @Override
            public void onSuccess(RecommendDishResult result) throws Exception {
                if (isRefresh) {
                    dismissLoading();
                }
                if (ListUtils.size(result.dishs) > 0) {
                    recommendResult = result;
                    CacheUtils.putObject(context, "recommend_dishes", result);
                    // allDishes is always non-null here, so the list is replaced, not appended.
                    // The else branch would throw on a null list.
                    if (allDishes != null) {
                        allDishes = result.dishs;
                    } else {
                        allDishes.addAll(result.dishs);
                    }

                    // 按a~z排序
                    sortDishesByPinyin(allDishes);

                    dishAdapter.setDishesWithSelection(allDishes, selectedDishes);
                }
            }

            @Override
            public void onError(int errorType, Object msg) {
                if (isRefresh) {
                    dismissLoading();
                }
            }
        });
    }

    /**
     * 为List<RecipeBean.Dish>按a~z排序
     *
     * @param lstTemp 待排序的菜品列表
     */
    private void sortDishesByPinyin(List<RecipeBean.Dish> lstTemp) {
        String pinyin = "";
        String firstPinyin = "";

        // a-z排序
        if (ListUtils.size(lstTemp) > 0) {
            for (int i = 0; i < ListUtils.size(lstTemp); i++) {
                String dishName = lstTemp.get(i).name;

                pinyin = "#";
                firstPinyin = "#";
                if (!TextUtils.isEmpty(dishName)) {
                    dishName = dishName.replace(" ", "");

                    if (!TextUtils.isEmpty(dishName)) {
                        // 超过10个字符时截取前9个字符
                        if (dishName.length() > 10) {
                            dishName = dishName.substring(0, 9);
                        }

                        // 获取全拼
                        pinyin = PinyinUtils.getPinyin(dishName);

                        // 截取第一个字符
                        if (!TextUtils.isEmpty(pinyin)) {
                            firstPinyin = pinyin.substring(0, 1);
                        } else {
                            // If no pinyin is produced, the raw name becomes the sort key and the
                            // dish is grouped under "#".
                            pinyin = dishName;
                            firstPinyin = "#";
                        }

                        // 判断首字符是否是英文字母，不是则归为#
                        if (!TextUtils.isEmpty(firstPinyin)) {

                            // Any key not starting with an ASCII letter goes under "#"; letter
                            // keys are upper-cased below, so "a" and "A" fall in the same group.
                            if ((firstPinyin.charAt(0) >= 'a' && firstPinyin.charAt(0) <= 'z')
                                    || (firstPinyin.charAt(0) >= 'A' && firstPinyin.charAt(0) <= 'Z')) {
                            } else {
                                firstPinyin = "#";
                            }
                        } else {
                            firstPinyin = "#";
                        }
                    } else {
                        pinyin = "#";
                        firstPinyin = "#";
                    }
                } else {
                    pinyin = "#";
                    firstPinyin = "#";
                }

                lstTemp.get(i).name_call_pinyin = pinyin;
                lstTemp.get(i).first_pinyin = firstPinyin.toUpperCase();
            }
            Collections.sort(lstTemp, new DishPinyinComparator());

            // After sorting, this records the index of the first dish for each initial letter so
            // the letter bar can jump the ListView there. Entries are only added, never cleared,
            // so letters already present keep their old index.
            for (int i = 0; i < ListUtils.size(lstTemp); i++) {
                RecipeBean.Dish contact = lstTemp.get(i);
                if (contact != null) {
                    if (!letterIndex.containsKey(contact.first_pinyin)) {
                        letters.add(contact.first_pinyin);
                        letterIndex.put(contact.first_pinyin, i);
                    }
                }
            }
        }
    }

    /**
     * 刷新书签面板
     */
    private void refreshTagViews() {
        // 重建显示列表，末尾加入输入框占位
        onTapExit();
        // 清空书签面板
        tagsPanel.removeAllViews();
        for (RecipeBean.Dish bean : displayDishes) {
            createEditTag(bean);
        }
    }

    /**
     * 为一道菜创建标签，bean为null时创建输入框
     */
    private void createEditTag(RecipeBean.Dish bean) {
        // currentEdit ends up pointing at the last tag created, which is the input box because of
        // the null placeholder appended in onTapExit.
        currentEdit = (EditText) LayoutInflater.from(this).inflate(R.layout.cookbook_tag_view, tagsPanel, false);
        currentEdit.setBackgroundResource(R.drawable.background_solid_green);
        tagsPanel.addView(currentEdit);

        if (bean != null) {
            currentEdit.setOnClickListener(tagClickListener);
            currentEdit.setTextColor(getResources().getColor(R.color.color_ffffff));
            setTagDrawable(bean, currentEdit, R.drawable.icon_recipe_tag_pic_s);
        }

        bindTagView(currentEdit, bean);

        // 绑定新添加标签的监听
        currentEdit.setOnKeyListener(this);
        currentEdit.setOnEditorActionListener(this);
        currentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // inputText holds whatever is in the box so submitDishes can still add a typed
                // name that was never confirmed with the Done key.
                inputText = s;
                if (TextUtils.isEmpty(s)) {
                    currentEdit.setBackgroundResource(0);
                    dishAdapter.setDishesWithKeyword(allDishes, null);
                } else {
                    currentEdit.setBackgroundResource(R.drawable.background_select_solid_green);

                    // 过滤文本
                    filterDishes(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 设置EditText的属性
     *
     * @param textView 标签视图
     * @param bean     标签对应的菜，为null时作为输入框
     */
    private void bindTagView(EditText textView, RecipeBean.Dish bean) {
        /***动态设置标签内容及属性***/
        if (bean == null) {
            textView.setFocusable(true);
            textView.setFocusableInTouchMode(true);
            textView.requestFocus();
            textView.setBackgroundResource(0);
            textView.setHint("添加食物");
        } else {
            textView.setFocusable(false);
            textView.setCursorVisible(false);
            textView.setTag(bean);
            textView.setText(bean.name);
        }
    }

    public void filterDishes(String filterStr) {
        if (allDishes == null || ListUtils.size(allDishes) == 0) {
            return;
        }
        int count = allDishes.size();
        List<RecipeBean.Dish> filterList = new ArrayList<>();
        for (int index = 0; index < count; index++) {
            RecipeBean.Dish dish = allDishes.get(index);
            // A plain substring match on the raw name: it is case-sensitive, and pinyin is not
            // searched.
            if (dish.name.contains(filterStr)) {
                filterList.add(dish);
            }
        }
        dishAdapter.setDishesWithKeyword(filterList, filterStr);
    }

    public void onTapExit() {
        displayDishes.clear();
        displayDishes.addAll(selectedDishes);
        // The trailing null entry is the input-box placeholder; createEditTag turns a null dish
        // into the editable field, so the panel always ends with exactly one input box.
        displayDishes.add(null); 
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_left) {
            Intent intent = new Intent();
            intent.putExtra("position", position);
            setResult(Activity.RESULT_CANCELED, intent);
            finish();
        } else if (id == R.id.btn_right_btn) {
            SCHelperUtil.getInstance().track_click(context,
                    SCHelperUtil.EventType.element_click.toString(),
                    "完成", "添加早点");
            submitDishes();
        } else if (id == R.id.ll_edit_general_food) {
            try {
                // The activity is loaded by name, so this only works in builds that include that
                // class. When it can't be loaded, the exception is printed and the click does
                // nothing.
                Class commonFoodAct = ClassUtils.loadClass("net.torritra.wisdomtree.schoolmaster.act.CommonFoodSettingAct");
                Intent intent = new Intent(context, commonFoodAct);
                startActivityForResult(intent, 1001);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result carrying data triggers a fresh fetch so edits to common foods show up, with a
        // loading state.
        if (requestCode == 1001 && data != null) {
            requestRecommendDishes(true);
        }
    }

    private void submitDishes() {
        // A name typed but not confirmed is still added on finish. Dishes are matched with
        // contains, so what counts as a duplicate depends on RecipeBean.Dish equality.
        if (!TextUtils.isEmpty(inputText)) { 
            newDish = new RecipeBean.Dish();
            newDish.name = inputText.toString().trim();

            // The name is added to selectedDishes only if not already selected, and queued for
            // server creation only if it is also absent from the recommended list.
            if (!selectedDishes.contains(newDish)) {
                if (!allDishes.contains(newDish)) {
                    newDishes.add(newDish);
                }

                selectedDishes.add(newDish);
            }
        }

        final Intent intent = new Intent();
        intent.putExtra("position", position);
        intent.putExtra("dishes", (Serializable) selectedDishes);

        // With no new names there is nothing to create, so the result returns at once. Otherwise
        // finishing waits on CREATE_DISHES succeeding; on error the screen stays open.
        if (newDishes.size() == 0) {
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            setLoadingState(contentState);

            CreateDishesRequest model = new CreateDishesRequest();
            model.dishs = newDishes;

            RequestManager.getInstance().request(context, ApiUrls.CREATE_DISHES, model, RecommendDishResult.class, new ResponseCallback<RecommendDishResult>() {
                @Override
                public void onSuccess(RecommendDishResult result) throws Exception {
                    dismissLoading();

                    if (recommendResult != null) {
                        // Created dishes are put at the front of the cached list so later visits
                        // show them without a reload. The list is not re-sorted here;
                        // loadRecommendDishes sorts it on the next load.
                        recommendResult.dishs.addAll(0, result.dishs);
                        CacheUtils.putObject(context, "recommend_dishes", recommendResult);
                    }
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onError(int errorType, Object msg) {
                    dismissLoading();

                    // For error type 10005 the message is split on "@" into a dialog title and
                    // body; a message with no "@" is shown as a toast instead.
                    if (errorType == 10005) {
                        if (msg != null && msg instanceof String) {
                            String[] error = ((String) msg).split("@");
                            if (error != null && error.length > 1) {
                                showOutOfStockDialog(error[0], error[1]);
                            } else if (msg != null) {
                                Toast.makeText(context, (String) msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if (msg != null && msg instanceof String) {
                        String error = (String) msg;
                        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    }
                }
            }, false);
        }
    }

    private void showOutOfStockDialog(String title, String content) {
        YesNoDialogV3.newInstance(title, content).showDialog(getSupportFragmentManager(), "outfood");
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            String text = ((EditText) v).getText().toString();
            // Pressing delete in an empty input box removes the last selected dish, like
            // backspacing over a tag.
            if (selectedDishes.size() > 0 && TextUtils.isEmpty(text) && keyCode == KeyEvent.KEYCODE_DEL) {
                newDishes.remove(selectedDishes.remove(selectedDishes.size() - 1));
                refreshTagViews();
                dishAdapter.setDishesWithKeyword(allDishes, null);
                inputText = "";
            }
        }
        // Returning false lets the EditText still handle the key normally.
        return false;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String text = v.getText().toString().trim();
        if (actionId == EditorInfo.IME_ACTION_DONE && !TextUtils.isEmpty(text)) {
            newDish = new RecipeBean.Dish();
            newDish.name = text;
            if (!selectedDishes.contains(newDish)) {
                if (!allDishes.contains(newDish)) {
                    newDishes.add(newDish);
                }
                selectedDishes.add(newDish);
                inputText = "";
            }

            dishAdapter.setDishesWithKeyword(allDishes, null);
            refreshTagViews();
        }
        return false;
    }

    private void setTagDrawable(RecipeBean.Dish bean, TextView currentEdit, int leftDrawableId) {
        if (bean.pics != null && bean.pics.size() > 0) {
            currentEdit.setCompoundDrawablesWithIntrinsicBounds(leftDrawableId, 0, 0, 0);
        } else {
            currentEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    public void onSelectionChanged() {
        inputText = "";
        refreshTagViews();
    }

    @Override
    public void onTouchingLetterChanged(String letter) {
        if (letterIndex == null || letterIndex.get(letter) == null) {
            return;
        }
        // This local position shadows the field and is a list index, not the recipe meal position.
        int position = letterIndex.get(letter);
        listView.setSelection(position);
        overlayText.setText(letter);
        overlayText.setVisibility(View.VISIBLE);
        // Removing the pending hide first means the overlay letter stays up until one second after
        // the last letter touched.
        handler.removeCallbacks(hideOverlayTask);
        handler.postDelayed(hideOverlayTask, 1000);
    }
}
