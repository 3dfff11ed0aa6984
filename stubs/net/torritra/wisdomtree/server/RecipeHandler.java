package net.torritra.wisdomtree.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Stands in for the backend's recipe requests: the week's recipes, setting and editing a day's
 * recipe, the school's meal settings and its common dishes (list, create, edit, delete); and the
 * recipe page's ad (none).
 * Tables: recipes {id, school_id, recipe_time, recipe [{type, meal, dishs [{name, quantity}]}], sync,
 * range (the classes chosen, else the range_groups title of the maintype sent), pics_string, creator};
 * meals {id, school_id, name, weight (order), status, updator, updated_at};
 * dishes {id, school_id, name, quantity, pics_string, creator, created_at, updated_at, status}.
 */
class RecipeHandler {

    private final Store store;

    RecipeHandler(Store store) {
        this.store = store;
    }

    void register(Router router) {
        router.on("service/v2/recipe/get", this::week);
        router.on("service/v2/recipe/create", this::createRecipe);
        router.on("service/v2/recipe/edit/", this::editRecipe);
        router.on("service/v2/cook/cookbook/get_number", call -> {
            JsonObject o = Reply.ok();
            o.addProperty("canSend", true);
            o.addProperty("recipe_time", call.str("recipe_time"));
            o.addProperty("number", recipesOf(call.schoolId(), call.str("recipe_time"), call.str("recipe_time")).size());
            return o;
        });
        router.on("ad/v1/info", call -> Reply.data(new JsonObject()));
        router.on("service/v2/recipe/meal", this::meals);
        router.on("service/v2/recipe/meal/", this::meals);
        router.on("service/v2/recipe/meal/edit/", this::editMeals);
        router.on("service/v2/recipe/dish/", this::dishes);
        router.on("service/v2/recipe/dish", this::dishes);
        router.on("service/v2/recipe/dish/create", this::createDish);
        router.on("service/v2/recipe/dish/edit", this::editDish);
        router.on("service/v2/recipe/dish/delete", call -> {
            JsonObject dish = dish(call);
            if (dish == null) {
                return Reply.fail("该菜品不存在");
            }
            store.delete("dishes", "id", dish.get("id").getAsString());
            return Reply.ok();
        });
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Calendar.getInstance().getTime());
    }

    /** The recipes of the week (Monday to Sunday) holding recipe_time. */
    private Object week(Call call) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(call.str("recipe_time")));
        } catch (Exception ignore) {
        }
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String monday = f.format(c.getTime());
        c.add(Calendar.DAY_OF_MONTH, 6);
        String sunday = f.format(c.getTime());
        return withRecipes(recipesOf(call.schoolId(), monday, sunday));
    }

    /** The school's recipes from one day to another (yyyy-MM-dd, both included). */
    private List<JsonObject> recipesOf(int schoolId, String from, String to) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : store.where("recipes", "school_id", schoolId)) {
            String day = r.get("recipe_time").getAsString();
            if (day.compareTo(from) >= 0 && day.compareTo(to) <= 0) {
                out.add(r);
            }
        }
        return out;
    }

    /** The recipes as the week's answer carries them (an edit sends back mongo_timeline_id). */
    private static JsonObject withRecipes(List<JsonObject> rows) {
        JsonArray recipes = new JsonArray();
        for (JsonObject r : rows) {
            JsonObject item = new JsonObject();
            item.add("id", r.get("id"));
            item.add("recipeId", r.get("id"));
            item.addProperty("mongo_timeline_id", r.get("id").getAsString());
            item.addProperty("timeline_school_id", r.get("school_id").getAsString());
            item.add("recipe_time", r.get("recipe_time"));
            item.add("date", r.get("recipe_time"));
            item.add("recipe", r.get("recipe"));
            item.add("sync", r.get("sync"));
            item.addProperty("range", "发布范围: " + r.get("range").getAsString());
            item.add("pics_string", r.get("pics_string"));
            item.add("pics", food(r).get("pics"));
            recipes.add(item);
        }
        JsonObject o = Reply.ok();
        o.add("recipes", recipes);
        return o;
    }

    /** A day's recipe as sent: its meals with their dishes, pictures and the sync flag. */
    private static void fill(JsonObject recipe, Call call) {
        recipe.add("recipe", call.body.has("recipe") ? call.body.get("recipe") : new JsonArray());
        recipe.addProperty("sync", call.num("sync"));
        recipe.addProperty("pics_string", call.str("pics"));
    }

    private Object createRecipe(Call call) {
        StringBuilder range = new StringBuilder();
        for (String classId : call.str("class_id").split(",")) {
            JsonObject c = store.find("classes", "class_id", classId.trim());
            if (c != null && c.get("school_id").getAsInt() == call.schoolId()) {
                range.append(range.length() > 0 ? "、" : "").append(c.get("class_name").getAsString());
            }
        }
        JsonObject recipe = new JsonObject();
        recipe.addProperty("school_id", call.schoolId());
        recipe.addProperty("recipe_time", call.str("recipe_time"));
        fill(recipe, call);
        JsonObject group = store.find("range_groups", "maintype", call.num("maintype"));
        recipe.addProperty("range", range.length() > 0 ? range.toString() : group != null ? group.get("title").getAsString() : "幼儿园全体");
        recipe.addProperty("creator", call.userId());
        store.insert("recipes", recipe);
        return withRecipes(java.util.Collections.singletonList(recipe));
    }

    private Object editRecipe(Call call) {
        synchronized (store) {
            JsonObject recipe = store.find("recipes", "id", call.str("mongo_timeline_id"));
            if (recipe == null || recipe.get("school_id").getAsInt() != call.schoolId()) {
                return Reply.fail("该食谱不存在");
            }
            fill(recipe, call);
            return withRecipes(java.util.Collections.singletonList(recipe));
        }
    }

    /** The school's dishes, the latest first (common dishes, and the recommended ones of a meal). */
    private Object dishes(Call call) {
        JsonArray dishs = new JsonArray();
        List<JsonObject> rows = store.where("dishes", "school_id", call.schoolId());
        for (int i = rows.size() - 1; i >= 0; i--) {
            dishs.add(food(rows.get(i)));
        }
        return withDishs(dishs);
    }

    private Object meals(Call call) {
        JsonArray meals = new JsonArray();
        List<JsonObject> rows = store.where("meals", "school_id", call.schoolId());
        rows.sort((a, b) -> a.get("weight").getAsInt() - b.get("weight").getAsInt());
        JsonObject info = new JsonObject();
        for (JsonObject m : rows) {
            JsonObject meal = new JsonObject();
            meal.addProperty("id", m.get("id").getAsString());
            meal.add("name", m.get("name"));
            meal.addProperty("weight", m.get("weight").getAsString());
            meal.addProperty("status", m.get("status").getAsString());
            meal.addProperty("school_id", m.get("school_id").getAsString());
            meals.add(meal);
            info.add("userName", m.get("updator"));
            info.add("updatedAt", m.get("updated_at"));
        }
        JsonObject o = Reply.ok();
        o.add("meals", meals);
        o.add("info", info);
        return o;
    }

    /** The school's meals become the names sent, in their order. */
    private Object editMeals(Call call) {
        JsonElement sent = call.body.get("meals");
        JsonArray names = sent != null && sent.isJsonArray() ? sent.getAsJsonArray() : new JsonArray();
        for (JsonElement e : names) {
            JsonElement name = e.getAsJsonObject().get("name");
            if (name == null || name.isJsonNull() || name.getAsString().trim().isEmpty()) {
                return Reply.fail("餐点名称不能为空");
            }
        }
        int schoolId = call.schoolId();
        JsonObject user = call.user();
        synchronized (store) {
            store.delete("meals", "school_id", schoolId);
            for (int i = 0; i < names.size(); i++) {
                JsonObject meal = new JsonObject();
                meal.addProperty("school_id", schoolId);
                meal.addProperty("name", names.get(i).getAsJsonObject().get("name").getAsString().trim());
                meal.addProperty("weight", i + 1);
                meal.addProperty("status", 1);
                meal.addProperty("updator", user == null ? "" : user.get("name").getAsString());
                meal.addProperty("updated_at", now());
                store.insert("meals", meal);
            }
        }
        return Reply.ok();
    }

    private static JsonObject food(JsonObject d) {
        JsonObject food = new JsonObject();
        for (String field : new String[]{"id", "school_id", "name", "quantity", "pics_string", "creator", "created_at", "updated_at", "status"}) {
            if (d.has(field)) {
                food.addProperty(field, d.get(field).getAsString());
            }
        }
        JsonArray pics = new JsonArray();
        String joined = d.has("pics_string") ? d.get("pics_string").getAsString() : "";
        for (String url : joined.split(",")) {
            if (!url.isEmpty()) {
                JsonObject pic = new JsonObject();
                pic.addProperty("thumb_pic", url);
                pic.addProperty("original_pic", url);
                pics.add(pic);
            }
        }
        food.add("pics", pics);
        return food;
    }

    private static JsonObject withDishs(JsonArray dishs) {
        JsonObject o = Reply.ok();
        o.add("dishs", dishs);
        return o;
    }

    private JsonObject dish(Call call) {
        JsonObject dish = store.find("dishes", "id", call.str("id"));
        return dish != null && dish.get("school_id").getAsInt() == call.schoolId() ? dish : null;
    }

    /** A refusal of a name the school's dishes already have (errcode 10005, "title@content"). */
    private JsonObject sameName(int schoolId, String name, String exceptId) {
        for (JsonObject d : store.where("dishes", "school_id", schoolId)) {
            if (name.equals(d.get("name").getAsString()) && !d.get("id").getAsString().equals(exceptId)) {
                JsonObject o = new JsonObject();
                o.addProperty("errcode", 10005);
                o.addProperty("message", "菜品已存在@常见菜里已经有“" + name + "”了，换个名字吧");
                return o;
            }
        }
        return null;
    }

    private Object createDish(Call call) {
        JsonElement sent = call.body.get("dishs");
        if (sent == null || !sent.isJsonArray() || sent.getAsJsonArray().size() == 0) {
            return Reply.fail("菜名不能为空");
        }
        int schoolId = call.schoolId();
        JsonArray created = new JsonArray();
        synchronized (store) {
            for (JsonElement e : sent.getAsJsonArray()) {
                JsonObject in = e.getAsJsonObject();
                String name = in.has("name") && !in.get("name").isJsonNull() ? in.get("name").getAsString().trim() : "";
                if (name.isEmpty()) {
                    return Reply.fail("菜名不能为空");
                }
                JsonObject refusal = sameName(schoolId, name, "");
                if (refusal != null) {
                    return refusal;
                }
                JsonObject dish = new JsonObject();
                dish.addProperty("id", String.valueOf(store.nextId("dishes", "id")));
                dish.addProperty("school_id", schoolId);
                dish.addProperty("name", name);
                dish.addProperty("quantity", in.has("quantity") && !in.get("quantity").isJsonNull() ? in.get("quantity").getAsString() : "");
                dish.addProperty("pics_string", in.has("pics") && !in.get("pics").isJsonNull() ? in.get("pics").getAsString() : "");
                dish.addProperty("creator", String.valueOf(call.userId()));
                dish.addProperty("created_at", now());
                dish.addProperty("updated_at", now());
                dish.addProperty("status", "1");
                store.insert("dishes", dish);
                created.add(food(dish));
            }
        }
        return withDishs(created);
    }

    private Object editDish(Call call) {
        String name = call.str("name").trim();
        if (name.isEmpty()) {
            return Reply.fail("菜名不能为空");
        }
        JsonArray edited = new JsonArray();
        synchronized (store) {
            JsonObject dish = dish(call);
            if (dish == null) {
                return Reply.fail("该菜品不存在");
            }
            JsonObject refusal = sameName(call.schoolId(), name, dish.get("id").getAsString());
            if (refusal != null) {
                return refusal;
            }
            dish.addProperty("name", name);
            dish.addProperty("quantity", call.str("quantity"));
            dish.addProperty("pics_string", call.str("pics"));
            dish.addProperty("updator", String.valueOf(call.userId()));
            dish.addProperty("updated_at", now());
            edited.add(food(dish));
        }
        return withDishs(edited);
    }
}
