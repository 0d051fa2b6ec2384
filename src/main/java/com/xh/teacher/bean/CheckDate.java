/*
 * Parcelable holder of a user's check-in state: whether today is checked in, beans available
 * tomorrow, consecutive days, bean totals and the dates checked in. It is built from a server
 * CheckInResult, then written to and rebuilt from a Parcel with Rong's ParcelUtils so it can
 * travel between Android components. The write side and the read side must keep the same field
 * order.
 */
package com.xh.teacher.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.xh.teacher.model.CheckInResult;

import io.rong.common.ParcelUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 打卡日期
 */
public class CheckDate implements Parcelable {

   // 今天是否已打卡
   private String isTodayCheckIn;
   // 明天可获得的星豆数
   private String tomorrowCanGet;
   // 连续打卡天数
   private String continuousNumber;
   // 总星豆数
   private String allBeans;
   // 今日领取星豆
   private String todayGetBeans;
   // 打卡日期记录
   private List<String> checkInDateList;

   public CheckDate() {}

   /**
    * cir and its returnResult must be non-null. A null checkInList yields an empty list rather
    * than null, and each entry keeps only its ciCreateTime, so three records give a list of three
    * time strings.
    */
   public CheckDate(CheckInResult cir) {
      this.isTodayCheckIn = cir.returnResult.isTodayCheckIn;
      this.tomorrowCanGet = cir.returnResult.tomorrowCanGet;
      this.continuousNumber = cir.returnResult.continuousNumber;
      this.allBeans = cir.returnResult.allBeans;
      this.todayGetBeans = cir.returnResult.todayGetBeans;
      checkInDateList = new ArrayList<String>();
      CheckInResult.CheckDate[] array = cir.returnResult.checkInList;
      if (array != null) {
         for (CheckInResult.CheckDate cd : array) {
            checkInDateList.add(cd.ciCreateTime);
         }
      }
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      // Writes five strings and then the list. This order must match the Parcel constructor
      // exactly, or values land in the wrong fields.
      ParcelUtils.writeToParcel(dest, isTodayCheckIn);
      ParcelUtils.writeToParcel(dest, tomorrowCanGet);
      ParcelUtils.writeToParcel(dest, continuousNumber);
      ParcelUtils.writeToParcel(dest, allBeans);
      ParcelUtils.writeToParcel(dest, todayGetBeans);
      ParcelUtils.writeToParcel(dest, checkInDateList);
   }

   /**
    * Android looks up this static CREATOR to rebuild instances from a Parcel.
    */
   public static final Parcelable.Creator<CheckDate> CREATOR = new Parcelable.Creator<CheckDate>() {
      @Override
      public CheckDate createFromParcel(Parcel source) {
         return new CheckDate(source);
      }

      @Override
      public CheckDate[] newArray(int size) {
         return new CheckDate[size];
      }
   };

   /**
    * Reads the fields back in the order writeToParcel wrote them; readListFromParcel is given
    * String as the element class.
    */
   @SuppressWarnings("unchecked")
   public CheckDate(Parcel in) {
      this.setIsTodayCheckIn(ParcelUtils.readFromParcel(in));
      this.setTomorrowCanGet(ParcelUtils.readFromParcel(in));
      this.setContinuousNumber(ParcelUtils.readFromParcel(in));
      this.setAllBeans(ParcelUtils.readFromParcel(in));
      this.setTodayGetBeans(ParcelUtils.readFromParcel(in));
      this.setCheckInDateList(ParcelUtils.readListFromParcel(in, String.class));
   }

   public String getIsTodayCheckIn() {
      return isTodayCheckIn;
   }

   public void setIsTodayCheckIn(String isTodayCheckIn) {
      this.isTodayCheckIn = isTodayCheckIn;
   }

   public String getTomorrowCanGet() {
      return tomorrowCanGet;
   }

   public void setTomorrowCanGet(String tomorrowCanGet) {
      this.tomorrowCanGet = tomorrowCanGet;
   }

   public String getContinuousNumber() {
      return continuousNumber;
   }

   public void setContinuousNumber(String continuousNumber) {
      this.continuousNumber = continuousNumber;
   }

   public String getAllBeans() {
      return allBeans;
   }

   public void setAllBeans(String allBeans) {
      this.allBeans = allBeans;
   }

   public String getTodayGetBeans() {
      return todayGetBeans;
   }

   public void setTodayGetBeans(String todayGetBeans) {
      this.todayGetBeans = todayGetBeans;
   }

   public List<String> getCheckInDateList() {
      return checkInDateList;
   }

   public void setCheckInDateList(List<String> checkInDateList) {
      this.checkInDateList = checkInDateList;
   }

}
