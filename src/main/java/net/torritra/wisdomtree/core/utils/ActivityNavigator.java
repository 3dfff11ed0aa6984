package net.torritra.wisdomtree.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import net.torritra.wisdomtree.core.act.FragmentSingleAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;

/**
 * 描述：Activity跳转工具类
 */
public class ActivityNavigator {

    /**
     * Fragment classes are wrapped in FragmentSingleAct. The class is passed through a static
     * field, not the intent, so two quick launches can overwrite each other's target.
     */
    public static void startActivity(Context context, Class clss) {
        Intent intent;
        if (needsSingleFragmentAct(clss)) {
            intent = new Intent(context, FragmentSingleAct.class);
            FragmentSingleAct.setFragmentClass(clss);
        } else {
            intent = new Intent(context, clss);
        }
        context.startActivity(intent);
    }

    /**
     * A flags value of -1 keeps the default flags. Any other value replaces all flags, since
     * setFlags is used, not addFlags.
     */
    public static void startActivityWithFlags(Context context, Class clss, int flags) {
        Intent intent;
        if (needsSingleFragmentAct(clss)) {
            intent = new Intent(context, FragmentSingleAct.class);
            FragmentSingleAct.setFragmentClass(clss);
        } else {
            intent = new Intent(context, clss);
        }
        if (flags != -1) {
            intent.setFlags(flags);
        }
        context.startActivity(intent);
    }

    /**
     * params go in as the string from params.toString() under "json_params"; when params is null
     * an empty Bundle is still attached.
     */
    public static void startActivityWithParams(Context context, Class clss, BundleParamsBean params) {
        Intent intent;
        if (needsSingleFragmentAct(clss)) {
            intent = new Intent(context, FragmentSingleAct.class);
            FragmentSingleAct.setFragmentClass(clss);
        } else {
            intent = new Intent(context, clss);
        }
        Bundle b = new Bundle();
        if (params != null) {
            b.putString("json_params", params.toString());
        }
        intent.putExtras(b);
        context.startActivity(intent);
    }

    public static void startActivityWithParamsAndFlags(Context context, Class clss, BundleParamsBean params,
                                                       int flags) {
        Intent intent;
        if (needsSingleFragmentAct(clss)) {
            intent = new Intent(context, FragmentSingleAct.class);
            FragmentSingleAct.setFragmentClass(clss);
        } else {
            intent = new Intent(context, clss);
        }
        Bundle b = new Bundle();
        if (params != null) {
            b.putString("json_params", params.toString());
        }
        intent.putExtras(b);
        if (flags != -1) {
            intent.setFlags(flags);
        }
        context.startActivity(intent);
    }

    /**
     * context must be an Activity, or the cast throws ClassCastException.
     */
    public static void startActivityForResult(Context context, Class clss, int requestCode) {
        Intent intent;
        if (needsSingleFragmentAct(clss)) {
            intent = new Intent(context, FragmentSingleAct.class);
            FragmentSingleAct.setFragmentClass(clss);
        } else {
            intent = new Intent(context, clss);
        }
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResultWithParams(Context context, Class clss, BundleParamsBean params,
                                                        int requestCode) {
        Intent intent;
        if (needsSingleFragmentAct(clss)) {
            intent = new Intent(context, FragmentSingleAct.class);
            FragmentSingleAct.setFragmentClass(clss);
        } else {
            intent = new Intent(context, clss);
        }
        Bundle b = new Bundle();
        if (params != null) {
            b.putString("json_params", params.toString());
        }
        intent.putExtras(b);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Starts through the fragment so the result returns to its onActivityResult.
     */
    public static void startFragmentForResult(Fragment fragment, Class clss, int requestCode) {
        Intent intent;
        if (needsSingleFragmentAct(clss)) {
            intent = new Intent(fragment.getActivity(), FragmentSingleAct.class);
            FragmentSingleAct.setFragmentClass(clss);
        } else {
            intent = new Intent(fragment.getActivity(), clss);
        }
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startFragmentForResultWithParams(Fragment fragment, Class clss, BundleParamsBean params,
                                                        int requestCode) {
        Intent intent;
        if (needsSingleFragmentAct(clss)) {
            intent = new Intent(fragment.getActivity(), FragmentSingleAct.class);
            FragmentSingleAct.setFragmentClass(clss);
        } else {
            intent = new Intent(fragment.getActivity(), clss);
        }
        Bundle b = new Bundle();
        if (params != null) {
            b.putString("json_params", params.toString());
        }
        intent.putExtras(b);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * True only for Fragment subclasses; a null class or any error from the check gives false.
     */
    private static boolean needsSingleFragmentAct(Class clss) {
        try {
            if (Fragment.class.isAssignableFrom(clss)) {
                return true;
            }
        } catch (Throwable e) {
            return false;
        }
        return false;
    }
}
