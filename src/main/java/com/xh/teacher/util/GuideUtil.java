/*
 * Builds, once at class load, a table mapping integer keys to ordered lists of SQL built by
 * XhSqlBuilder against the Guide table. Each list's statements depend on the order they are listed
 * in. Key 13, for example, first updates assignId, then marks the rows matching that assignId as
 * deleted, and then inserts a new guide. The map is public, static and mutable.
 */
package com.xh.teacher.util;

import com.xh.common.db.XhSqlBuilder;
import com.xh.teacher.bean.Guide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 引导相关工具
 * 
 *
 */
public class GuideUtil {
    
    /**
     * 引导跟新列表
     */
    public static Map<Integer, List<Object>>  guideInitMap    = null;
    
    static{
        guideInitMap    = new HashMap<Integer, List<Object>>();
        
        // 11:班级首页新增引导
        List<Object> guideInitList11 = new ArrayList<Object>();
        guideInitList11.add(XhSqlBuilder.buildInsertSql(new Guide("0", "ClassesFragment", "11", "2130903164", "")));
        guideInitMap.put(11, guideInitList11);
        
        // 13:班级首页引导更新
        List<Object> guideInitList13 = new ArrayList<Object>();
        // The first update has an empty where clause and a single argument "1" for assignId. The
        // second sets isDeleted to "1" where assignId equals "1", so the two must run in this
        // order.
        guideInitList13.add(XhSqlBuilder.getUpdateSql(Guide.class, " assignId=? ", "", new String[]{"1"}));
        guideInitList13.add(XhSqlBuilder.getUpdateSql(Guide.class, " isDeleted=? ", " assignId=? ", new String[]{"1", "1"}));
        guideInitList13.add(XhSqlBuilder.buildInsertSql(new Guide("2", "ClassesFragment", "13", "2130903166", 
                        "本次更新\n1、优化了照片质量\n2、增加了照片放大的功能（可无限放大）")));
        guideInitMap.put(13, guideInitList13);
        
        // 23:删除班级首页引导
        List<Object> guideInitList23 = new ArrayList<Object>();
        // Sets isDeleted to "1" on the Guide rows whose classesName is "ClassesFragment".
        guideInitList23.add(XhSqlBuilder.getUpdateSql(Guide.class, " isDeleted=? ", " classesName=? ", 
                        new String[]{"1", "ClassesFragment"}));
        guideInitMap.put(23, guideInitList23);
        
        // 30:主界面新增引导
        List<Object> guideInitList30 = new ArrayList<Object>();
        // Uses the eight-argument Guide constructor, unlike the five-argument inserts above.
        guideInitList30.add(XhSqlBuilder.buildInsertSql(new Guide("3", "MainActivity", "30", "2130903165", "", "1", "0", "0")));
        guideInitMap.put(30, guideInitList30);
        
    }
    
}
