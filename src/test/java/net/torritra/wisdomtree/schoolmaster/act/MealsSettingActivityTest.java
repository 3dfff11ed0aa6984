/*
 * Builds MealsSettingActivity from an intent carrying a MealListResult with one meal, with a
 * static user set first. The test checks the list shows that meal, that the add button adds a row,
 * and that saving with the new unnamed row shows the empty-name toast and leaves the screen open.
 * clearUser resets the static user after each test.
 */
package net.torritra.wisdomtree.schoolmaster.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.ListView;

import com.torritra.wisdomtreebroomall.R;

import java.util.ArrayList;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.net.bean.MealListResult;
import net.torritra.wisdomtree.net.bean.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The meal settings screen opened from the recipe settings with the meals already loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class MealsSettingActivityTest {

    @After
    public void clearUser() {
        App.userInfo = null;
    }

    /** The loaded meals are listed, and a meal without a name is not saved. */
    @Test
    public void mealsAreListedAndANamelessMealIsNotSaved() {
        // The static user must be in place before setup(); clearUser puts it back to null so later
        // tests start without one.
        App.userInfo = new UserInfo();
        App.userInfo.user_id = 7;
        App.userInfo.school_id = 3;
        MealListResult result = new MealListResult();
        result.meals = new ArrayList<>();
        // MealInfo is an inner class of MealListResult, so it is created through the result
        // instance.
        MealListResult.MealInfo breakfast = result.new MealInfo();
        breakfast.name = "早餐";
        result.meals.add(breakfast);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MealsSettingActivity.class);
        // This putExtra compiles only because MealListResult is Serializable or Parcelable; the
        // activity receives it under this key.
        intent.putExtra("meal_list_result", result);
        MealsSettingActivity activity = Robolectric.buildActivity(MealsSettingActivity.class, intent).setup().get();

        ListView list = (ListView) activity.findViewById(R.id.dslv_meal);
        assertEquals(1, list.getAdapter().getCount());

        // Adds an empty row: the count goes from 1 to 2, and that row has no name.
        activity.findViewById(R.id.tv_add_meal).performClick();
        assertEquals(2, list.getAdapter().getCount());
        activity.findViewById(R.id.btn_save_meal).performClick();
        // The refusal is seen through the toast text matching the string resource. isFinishing()
        // still being false shows that the save stopped before closing the screen.
        assertEquals(activity.getString(R.string.schoolmaster_meal_name_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
