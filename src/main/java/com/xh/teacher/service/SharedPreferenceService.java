/*
 * Wraps Android SharedPreferences to read and write strings, ints, longs and booleans by key.
 * Every method first resolves the file name through initSpName, so a null or empty name maps to
 * "xh_homeschool_teacher". It then opens that file in private mode. Each write uses one editor and
 * calls commit, which writes synchronously and returns whether it succeeded. Reads return the
 * caller's default when the key is absent.
 */
package com.xh.teacher.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Map;
import java.util.Set;

/**
 * 参数存储服务(轻量级的存储)
 * 
 */
public class SharedPreferenceService {

    /**
     * Every read and write uses this context, so it must be set through the Context constructor
     * before any of them run.
     */
    private Context context;

    /**
     * Leaves context null, so on such an instance any method except initSpName throws
     * NullPointerException.
     */
    public SharedPreferenceService() {
    };

    /**
     * 构造方法
     * 
     * @param context
     */
    public SharedPreferenceService(Context context) {
        this.context = context;
    }

    /**
     * 初始化SP名字，为空时使用"xh_homeschool_teacher"
     * 
     * @param spName
     * @return
     */
    public String initSpName(String spName) {
        // TextUtils.isEmpty is true for both null and "", so initSpName(null) and initSpName("")
        // both return "xh_homeschool_teacher"; any other name is returned unchanged.
        if (TextUtils.isEmpty(spName)) {
            spName = "xh_homeschool_teacher";
        }
        return spName;
    }

    /**
     * 清空SP
     * 
     * @param spName
     * @return
     */
    public boolean clear(String spName) {
        spName = initSpName(spName);
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Removes every key in this one named file only; other preference files are untouched.
        editor.clear();
        return editor.commit();
    }

    /**
     * 保存多个字符串类型数据
     * 
     * @param spName
     * @param strMap
     * @return true：保存成功，false：保存失败
     */
    public boolean saveMessage(String spName, Map<String, String> strMap) {
        spName = initSpName(spName);
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        Set<String> keySet = strMap.keySet();
        // All entries go into a single editor, so the whole map is written by one commit rather
        // than one commit per key.
        for (String string : keySet) {
            editor.putString(string, strMap.get(string));
        }
        return editor.commit();
    }

    /**
     * 保存字符串类型数据
     * 
     * @param spName
     * @param key
     * @param value
     * @return true：保存成功，false：保存失败
     */
    public boolean saveStringMessage(String spName, String key, String value) {
        spName = initSpName(spName);
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // commit blocks the calling thread until the file is written, so each save made on the
        // main thread waits for that write.
        return editor.commit();
    }

    /**
     * 保存整型数据
     * 
     * @param spName
     * @param key
     * @param value
     * @return true：保存成功，false：保存失败
     */
    public boolean saveIntMessage(String spName, String key, int value) {
        spName = initSpName(spName);
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    /**
     * 保存Long整型数据
     * 
     * @param spName
     * @param key
     * @param value
     * @return true：保存成功，false：保存失败
     */
    public boolean saveLongMessage(String spName, String key, long value) {
        spName = initSpName(spName);
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    /**
     * 保存布尔型数据
     * 
     * @param spName
     * @param key
     * @param value
     * @return true：保存成功，false：保存失败
     */
    public boolean saveBooleanMessage(String spName, String key, boolean value) {
        spName = initSpName(spName);
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * 获取整型数据
     * 
     * @param spName
     * @param key
     * @param defValue
     * @return
     */
    public int getIntMessage(String spName, String key, int defValue) {
        spName = initSpName(spName);
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        // Returns defValue when the key is missing; a key stored with another type makes getInt
        // throw ClassCastException.
        return sp.getInt(key, defValue);
    }

    /**
     * 获取Long整型数据
     * 
     * @param spName
     * @param key
     * @param defValue
     * @return
     */
    public long getLongMessage(String spName, String key, long defValue) {
        spName = initSpName(spName);
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return sp.getLong(key, defValue);
    }

    /**
     * 获取字符串类型数据
     * 
     * @param spName
     * @param key
     * @param defValue
     * @return
     */
    public String getStringMessage(String spName, String key, String defValue) {
        spName = initSpName(spName);
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        // A caller reading a value saved elsewhere must pass the same spName, or an empty one for
        // the default file, to see it.
        return sp.getString(key, defValue);
    }

    /**
     * 获取布尔型数据
     * 
     * @param spName
     * @param key
     * @param defValue
     * @return
     */
    public boolean getBooleanMessage(String spName, String key, boolean defValue) {
        spName = initSpName(spName);
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defValue);
    }
}
