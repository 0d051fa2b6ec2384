/*
 * Entity for the tb_audit_student table holding one student's request to join a class as the
 * afinal SQLite layer stores it: applicant, class, audit status, creation time, reason, names and
 * three sizes of an image. It is built either empty and filled through setters, or in one step
 * from a server BaseAuditStudentResult that copies each field across unchanged except the id.
 */
package com.xh.teacher.bean;

import com.xh.teacher.model.BaseAuditStudentResult;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 班级审核信息 实体类
 */
@Table(name = "tb_audit_student")
public class AuditStudent {
   /**
    * Kept as text even though the source's ascId is not; the result constructor turns it into a
    * string with String.valueOf.
    */
   private String id;
   private Integer stuId;
   private Integer claId;
   private Integer ascStatus;
   private String ascCreateTime;
   private String ascReason;
   private String stuName;
   private String claName;
   private String shImgSmall;
   private String shImgNormal;
   private String shImgLarge;

   public AuditStudent() {}

   /**
    * Copies every field from the server result one to one, so model must be non-null or the first
    * read throws a NullPointerException. Only the id changes form: an ascId of 15 is stored as
    * "15".
    */
   public AuditStudent(BaseAuditStudentResult model) {
      this.id = String.valueOf(model.ascId);
      this.stuId = model.stuId;
      this.claId = model.claId;
      this.ascStatus = model.ascStatus;
      this.ascCreateTime = model.ascCreateTime;
      this.ascReason = model.ascReason;
      this.stuName = model.stuName;
      this.claName = model.claName;
      this.shImgSmall = model.shImgSmall;
      this.shImgNormal = model.shImgNormal;
      this.shImgLarge = model.shImgLarge;
   }

   public String getId() {
      return id;
   }

   public void setId(String id) {
      this.id = id;
   }

   public Integer getStuId() {
      return stuId;
   }

   public void setStuId(Integer stuId) {
      this.stuId = stuId;
   }

   public Integer getClaId() {
      return claId;
   }

   public void setClaId(Integer claId) {
      this.claId = claId;
   }

   public Integer getAscStatus() {
      return ascStatus;
   }

   public void setAscStatus(Integer ascStatus) {
      this.ascStatus = ascStatus;
   }

   public String getAscCreateTime() {
      return ascCreateTime;
   }

   public void setAscCreateTime(String ascCreateTime) {
      this.ascCreateTime = ascCreateTime;
   }

   public String getAscReason() {
      return ascReason;
   }

   public void setAscReason(String ascReason) {
      this.ascReason = ascReason;
   }

   public String getStuName() {
      return stuName;
   }

   public void setStuName(String stuName) {
      this.stuName = stuName;
   }

   public String getClaName() {
      return claName;
   }

   public void setClaName(String claName) {
      this.claName = claName;
   }

   public String getShImgSmall() {
      return shImgSmall;
   }

   public void setShImgSmall(String shImgSmall) {
      this.shImgSmall = shImgSmall;
   }

   public String getShImgNormal() {
      return shImgNormal;
   }

   public void setShImgNormal(String shImgNormal) {
      this.shImgNormal = shImgNormal;
   }

   public String getShImgLarge() {
      return shImgLarge;
   }

   public void setShImgLarge(String shImgLarge) {
      this.shImgLarge = shImgLarge;
   }
}
