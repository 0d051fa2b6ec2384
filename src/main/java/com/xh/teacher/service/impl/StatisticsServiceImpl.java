/*
 * Caches a class's weekly statistics and per-day attendance and rebuilds them for reading.
 * dealWidthStatisticResult stores one Statistics row keyed by classesId and selectedDate. It also
 * stores one StatisticsAttendance row per day in the response, keyed by classesId and the week's
 * first and last dates from XhDateUtil.getWeekDates. queryStatistics reads both back with the same
 * keys and falls back to an unsaved seven-day placeholder when nothing is cached.
 */
package com.xh.teacher.service.impl;

import android.content.Context;

import com.xh.common.service.impl.BaseServiceImpl;
import com.xh.common.util.XhDateUtil;
import com.xh.teacher.bean.Statistics;
import com.xh.teacher.bean.StatisticsAttendance;
import com.xh.teacher.db.DBHelper;
import com.xh.teacher.model.QueryClassStatisticsResult;
import com.xh.teacher.service.IStatisticsService;

import java.util.ArrayList;
import java.util.List;

public class StatisticsServiceImpl extends BaseServiceImpl implements IStatisticsService {

    public StatisticsServiceImpl(Context context) {
        super(context, DBHelper.ins(context));
    }


    @Override
    public void dealWidthStatisticResult(QueryClassStatisticsResult result, String classesId, String selectedDate) {
        // weekDates must hold at least seven entries; indexes 0 and 6 give the week bounds stored
        // as minDate and maxDate.
        List<String> weekDates = XhDateUtil.getWeekDates(selectedDate);
        // Deleting before saving keeps at most one Statistics row per class and selected date.
        deleteAllByWhere(Statistics.class, " classesId=? and selectedDate=? ", new String[] { classesId, selectedDate });
        Statistics statistics = new Statistics(result.returnResult, classesId, selectedDate, weekDates.get(0), weekDates.get(6));
        save(statistics);

        // Attendance is keyed by week, not by selectedDate, so storing a second date from the same
        // week replaces the attendance rows written for the first.
        deleteAllByWhere(StatisticsAttendance.class, " classesId=? and minDate=? and maxDate=? ", new String[] { classesId, weekDates.get(0), weekDates.get(6) });
        QueryClassStatisticsResult.WeekAttendance[] atteResults = result.returnResult.weekAttendanceBeanList;
        // result, returnResult and weekAttendanceBeanList must be non-null, otherwise this loop
        // throws a NullPointerException.
        for (QueryClassStatisticsResult.WeekAttendance atteResult : atteResults) {
            StatisticsAttendance sa = new StatisticsAttendance(atteResult, classesId, weekDates.get(0), weekDates.get(6));
            save(sa);
        }
    }

    @Override
    public Statistics queryStatistics(String selectedDate, String classesId) {
        List<String> weekDates = XhDateUtil.getWeekDates(selectedDate);

        Statistics statistics = null;
        List<Statistics> statisticsList = findAllByWhere(Statistics.class, " classesId=? and selectedDate=? ", new String[] { classesId, selectedDate });
        // With nothing cached, a Statistics object is built for display only, with one empty
        // attendance entry per date of the week, and it is not saved.
        if (statisticsList.size() == 0) {
            statistics = new Statistics(classesId, selectedDate, weekDates.get(0), weekDates.get(6));
            List<StatisticsAttendance> atteList = new ArrayList<StatisticsAttendance>();
            for (int i = 0; i < 7; i++) {
                StatisticsAttendance atte = new StatisticsAttendance(classesId, weekDates.get(i), weekDates.get(0), weekDates.get(6));
                atteList.add(atte);
            }
            statistics.setAtteList(atteList);
        } else {
            statistics = statisticsList.get(0);
            // Attendance rows are sorted by regcCurrDate ascending so the days come back in date
            // order.
            List<StatisticsAttendance> atteList = findAllByWhere(StatisticsAttendance.class, " classesId=? and minDate=? and maxDate=? ", new String[] { classesId, weekDates.get(0), weekDates.get(6) }, " regcCurrDate asc ");
            statistics.setAtteList(atteList);
        }

        return statistics;
    }
}
