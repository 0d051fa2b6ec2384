/*
 * A stored class post. Three constructors map server results of different types through one
 * private constructor and mark them submitted. The local constructor builds an unsubmitted post,
 * uses unionCheck as its id, and compresses each picture into a temp file whose paths are kept
 * comma-joined. Likes, root replies and pictures are held in transient lists that are not stored
 * and are filled through setters.
 */
package com.xh.teacher.bean;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.xh.common.util.XhBitmapUtil;
import com.xh.common.util.XhDateUtil;
import com.xh.teacher.activity.AbstractActivity;
import com.xh.teacher.model.AddMessageResult;
import com.xh.teacher.model.GetMessageByIdResult;
import com.xh.teacher.model.MessageListResult;
import com.xh.teacher.util.FileUtil;
import com.xh.teacher.util.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

/**
 * 班级动态（通知、相册、公告……）
 * 提交状态表示是否成功提交到服务器
 */
@Table(name = "tb_message")
public class Message {
	@Id(column = "id")
	private String id;
	private String classesId;
	private String type;// 1-请假通知，2-相册，3-公告，4-考勤通知
	private String title;
	private String content;
	private String range;// 1-全班，2-指定读者
	private String status;// 0-正常，1-隐藏
	private String isPic;// 0-否，1-是
	private String createTime;
	private String creatorId;
	private String nickname;
	private String imgLarge;

	private String userId;
	private String tempPictures;// 未提交时的本地图片，逗号分隔
	private String readersId;// 指定读者id，逗号分隔
	private String submitStatus;// 0-没有提交 1-提交成功
	private String unionCheck;

	@Transient
	private List<UpsMessage> upsList;
	@Transient
	private List<ReplyMessage> rootReplyList;
	@Transient
	private List<MessagePicture> pictureList;

	public Message() {
	}

	/**
	 * The three result constructors copy the same twelve fields in the same order.
	 */
	public Message(MessageListResult.ReturnResult r) {
		this(r.cmId, r.cmClassId, r.cmType, r.cmTitle, r.cmeContent, r.cmRange, r.cmStatus, r.cmIsPic,
				r.cmCreateTime, r.cmCreatorId, r.aNickname, r.ahImgLarge);
	}

	public Message(AddMessageResult.ReturnResult r) {
		this(r.cmId, r.cmClassId, r.cmType, r.cmTitle, r.cmeContent, r.cmRange, r.cmStatus, r.cmIsPic,
				r.cmCreateTime, r.cmCreatorId, r.aNickname, r.ahImgLarge);
	}

	public Message(GetMessageByIdResult.ReturnResult r) {
		this(r.cmId, r.cmClassId, r.cmType, r.cmTitle, r.cmeContent, r.cmRange, r.cmStatus, r.cmIsPic,
				r.cmCreateTime, r.cmCreatorId, r.aNickname, r.ahImgLarge);
	}

	private Message(String id, String classesId, String type, String title, String content, String range,
			String status, String isPic, String createTime, String creatorId, String nickname, String imgLarge) {
		this.id = id;
		this.classesId = classesId;
		this.type = type;
		this.title = title;
		this.content = content;
		this.range = range;
		this.status = status;
		this.isPic = isPic;
		this.createTime = createTime;
		this.creatorId = creatorId;
		this.nickname = nickname;
		this.imgLarge = imgLarge;
		// Posts built from server data are marked submitted; the local constructor overrides this
		// with "0" afterwards.
		this.submitStatus = "1";
	}

	/**
	 * 本地新发布的动态：图片压缩到临时文件，等待提交
	 */
	public Message(AbstractActivity activity, User user, String classesId, String type, String title,
			String content, List<XhPicture> pictures, String range, List<String> readerIds, String unionCheck) {
		// Until the server assigns one, unionCheck serves as the id. Status starts at "0", and
		// isPic is "1" when the picture list is non-empty. pictures and readerIds must not be
		// null.
		this(unionCheck, classesId, type, title, content, range, "0", pictures.isEmpty() ? "0" : "1",
				XhDateUtil.formatTime("yyyy-MM-dd HH:mm:ss", new Date()), user.getId(), user.getNickName(),
				user.getImageLargePath());
		this.userId = user.getId();
		// For example, readers ["a","b"] become "a,b", and an empty list gives "".
		this.readersId = TextUtils.join(",", readerIds);
		this.submitStatus = "0";
		this.unionCheck = unionCheck;

		StringBuffer paths = new StringBuffer("");
		for (XhPicture picture : pictures) {
			Bitmap bitmap = XhBitmapUtil.getSmallBitmap(picture.getPath());
			// Rotates only when the stored angle is not zero.
			if (picture.getAngle() != 0) {
				bitmap = XhBitmapUtil.rotateBitmap(bitmap, picture.getAngle());
			}
			// Each picture gets its own new file name in the temp folder.
			File file = new File(FileUtil.getLocalFileTempPath(), FileUtil.createFileName() + ".jpg");
			try {
				String path = XhBitmapUtil.compressImage(activity, bitmap, file, 100);
				// A comma goes only between entries, so two pictures give "p1,p2".
				if (paths.length() > 0) {
					paths.append(",");
				}
				paths.append(path);
			} catch (FileNotFoundException e) {
				// A picture whose file cannot be written is logged and skipped, so tempPictures
				// can hold fewer paths than pictures, while isPic was already set from the full
				// list.
				LogUtil.e(e.getMessage());
			}
		}
		this.tempPictures = paths.toString();
	}

	public String getId() {
		return id;
	}

	public String getClassesId() {
		return classesId;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getRange() {
		return range;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getIsPic() {
		return isPic;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getCreatorId() {
		return creatorId;
	}

	public String getNickname() {
		return nickname;
	}

	public String getImgLarge() {
		return imgLarge;
	}

	public String getTempPictures() {
		return tempPictures;
	}

	public String getReadersId() {
		return readersId;
	}

	public String getSubmitStatus() {
		return submitStatus;
	}

	public String getUnionCheck() {
		return unionCheck;
	}

	public void setUpsList(List<UpsMessage> upsList) {
		this.upsList = upsList;
	}

	public List<ReplyMessage> getRootReplyList() {
		return rootReplyList;
	}

	public void setRootReplyList(List<ReplyMessage> rootReplyList) {
		this.rootReplyList = rootReplyList;
	}

	public List<MessagePicture> getPictureList() {
		return pictureList;
	}

	public void setPictureList(List<MessagePicture> pictureList) {
		this.pictureList = pictureList;
	}
}
