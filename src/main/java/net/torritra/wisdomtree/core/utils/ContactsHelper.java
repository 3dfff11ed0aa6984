package net.torritra.wisdomtree.core.utils;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.support.v4.app.ActivityCompat;

import net.torritra.wisdomtree.net.security.CacheUtils;

public class ContactsHelper {

    /**
     * 写入默认的联系方式
     */
    public static void writeDefaultContacts(Context context) {
        try {
            // Each flag defaults to true and is cleared only after a successful insert, so the
            // contacts are written once per install but retried while permission is missing.
            boolean writeConfigInfo = CacheUtils.getBoolean(context, "WRITE_TORVETIA_PHONE_NUM", true);
            // 写入默认的联系方式
            if (writeConfigInfo) {
                String default_phone = "057100000001";
                String default_name = "小苗";
                boolean result = insertContact(context, default_name, default_phone);
                if (result) {
                    CacheUtils.save(context, "WRITE_TORVETIA_PHONE_NUM", false);
                }
            }

            // 写入新的两个默认联系方式
            boolean writeConfigInfoNew = CacheUtils.getBoolean(context, "WRITE_TORVETIA_PHONE_NUM_NEW", true);
            if (writeConfigInfoNew) {
                String default_phone_new = "01000000002";
                String default_phone_new_two = "9500000003";
                String default_name_new = "小苗";
                boolean result_new = insertContact(context, default_name_new, default_phone_new);
                boolean result_new_two = insertContact(context, default_name_new, default_phone_new_two);
                // Both inserts must succeed to clear the flag; if only one did, the next run
                // inserts both again, duplicating the first.
                if (result_new && result_new_two) {
                    CacheUtils.save(context, "WRITE_TORVETIA_PHONE_NUM_NEW", false);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建联系人
     */
    public static boolean insertContact(Context context, String name, String number) {
        // Without the write permission, nothing is inserted and false is returned so the caller
        // keeps retrying.
        if (checkPermission(context, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        ContentValues values = new ContentValues();
        ContentResolver resolver = context.getContentResolver();
        // 首先向RawContacts.CONTENT_URI执行一个空值插入，目的是获取系统返回的rawContactId  
        Uri rawContactUri = resolver.insert(RawContacts.CONTENT_URI, values);
        long rawContactId = ContentUris.parseId(rawContactUri);
        values.clear();

        values.put(Data.RAW_CONTACT_ID, rawContactId);
        values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        values.put(StructuredName.GIVEN_NAME, name);
        resolver.insert(ContactsContract.Data.CONTENT_URI, values);

        values.clear();
        values.put(Data.RAW_CONTACT_ID, rawContactId);
        values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        values.put(Phone.NUMBER, number);
        values.put(Phone.TYPE, Phone.TYPE_MOBILE);
        resolver.insert(ContactsContract.Data.CONTENT_URI, values);
        values.clear();
        // True means the permission check passed; the insert results are not checked.
        return true;
    }

    public static int checkPermission(Context context, String permission) {
        // Stays -1, PERMISSION_DENIED, if the check throws.
        int result = -1;
        try {
            result = ActivityCompat.checkSelfPermission(context, permission);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
