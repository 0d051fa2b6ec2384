/*
 * Keeps the guide rows in the database up to date and picks which guides to show. initGuidesSql
 * compares the installed app's versionCode with a guide_version stored in shared preferences. When
 * they differ it runs every SQL batch in GuideUtil.guideInitMap whose key is greater than the
 * stored version, then saves the current versionCode. getGuides runs that step first, so callers
 * always read migrated data, and then returns only the rows that carry the highest version for a
 * class.
 */
package com.xh.teacher.service.impl;

import android.content.Context;
import android.content.pm.PackageManager;

import com.xh.common.service.impl.BaseServiceImpl;
import com.xh.common.util.XhNumberUtil;
import com.xh.teacher.bean.Guide;
import com.xh.teacher.db.DBHelper;
import com.xh.teacher.service.IGuideService;
import com.xh.teacher.service.SharedPreferenceService;
import com.xh.teacher.util.GuideUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.tsz.afinal.db.sqlite.SqlInfo;

public class GuideServiceImpl extends BaseServiceImpl implements IGuideService {
    public GuideServiceImpl(Context context) {
        super(context, DBHelper.ins(context));
    }

    @Override
    public void initGuidesSql() {
        // 从工具类中获取需要执行的sql
        //   注意：sql的执行按照版本号排序后的顺序执行
        Map<Integer, List<Object>> guideInitMap = GuideUtil.guideInitMap;
        SharedPreferenceService sharedPreferenceService = new SharedPreferenceService(context);
        // Starts at 0, so on a first run with no stored value, every batch with a positive version
        // key is executed.
        Integer guideVersion = 0;
        // If the package lookup throws NameNotFoundException, no SQL runs and the stored version
        // is left unchanged.
        try {
            Integer versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            if (guideInitMap != null && guideInitMap.size() > 0) {
                // 从偏好文件中获取之前记录的引导数据版本号
                guideVersion = sharedPreferenceService.getIntMessage("xh_homeschool_teacher","guide_version", 0);
                // Equal versions mean this app version has already applied its batches. Example:
                // stored 3, app 5, keys {2,4,5}: the batches for 4 and 5 run and 2 is skipped.
                if (!versionCode.equals(guideVersion)) {
                    Set<Integer> versionCodes = guideInitMap.keySet();
                    // 对版本号进行排序
                    Integer[] versionArr = XhNumberUtil.sortUpdate(versionCodes);
                    for (Integer sortCode : versionArr) {
                        if (sortCode > guideVersion) {
                            List<Object> sqls = guideInitMap.get(sortCode);
                            // A batch entry may be a raw SQL string or an SqlInfo; entries of any
                            // other type are skipped without error.
                            for (Object sqlObj : sqls) {
                                if (sqlObj instanceof String) {
                                    baseDao.exeSqlInfo(sqlObj.toString());
                                } else if(sqlObj instanceof SqlInfo){
                                    SqlInfo sqlInfo = (SqlInfo)sqlObj;
                                    baseDao.exeSqlInfo(sqlInfo);
                                }
                            }
                        }
                    }
                }
            }
            // 将偏好文件中的版本号更新为当前应用版本号
            sharedPreferenceService.saveIntMessage("xh_homeschool_teacher","guide_version", versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<Guide> getGuides(String className, String isHaveGuide) {
        initGuidesSql();
        List<Guide> guides = new ArrayList<Guide>();
        // Only rows that are not deleted and that match both the class name and the isHaveGuide
        // flag are considered.
        List<Guide> guidesTemp = findAllByWhere(Guide.class, "classesName=? and isHaveGuide=? and isDeleted=? ", new String[]{className,isHaveGuide,"0"});
        int versionCode = 0;
        if (guidesTemp != null && guidesTemp.size() > 0) {
            for (Guide guide : guidesTemp) {
                // The version is stored as text and parsed for each row; the highest value seen so
                // far is kept in versionCode.
                Integer intVersionCode = Integer.parseInt(guide.getVersion());
                // 选择最高版本的引导内容
                if (intVersionCode > versionCode) {
                    guides.clear();
                    guides.add(guide);
                    versionCode =intVersionCode;
                } else if (intVersionCode == versionCode) {
                    guides.add(guide);
                }
            }
        }
        return guides;
    }

    @Override
    public void setHaveGuide(String classId) {
        // Sets isHaveGuide to "1" on every non-deleted guide row whose classesName equals the
        // classId argument.
        update(Guide.class," isHaveGuide=? "," classesName=? and isDeleted=? ",new String[]{"1",classId,"0"});
    }
}
