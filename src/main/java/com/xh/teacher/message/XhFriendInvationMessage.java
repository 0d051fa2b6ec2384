/*
 * Custom message content for the io.rong IM library, carrying eight optional strings: an
 * operation, text content, an extra payload, and the sender's nickname, three image sizes and
 * title. It travels two separate ways. encode and the byte[] constructor turn it into and back
 * from a UTF-8 JSON object. writeToParcel, the Parcel constructor and CREATOR move it through an
 * Android Parcel. Because the two paths share nothing, a new field must be added to both, with the
 * same JSON key in each direction and the same position in the parcel order.
 */
package com.xh.teacher.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.xh.teacher.util.LogUtil;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友邀请
 */
@MessageTag(value = "XH:FriendInvationMsg", flag = MessageTag.ISCOUNTED)
public class XhFriendInvationMessage extends MessageContent {
	/**
	 * Every field starts null and stays null unless a setter runs or the decoded input holds its
	 * key.
	 */
	private String content;
	private String operation;
	private String extra;
	private String userNickname;
	private String userImgLarge;
	private String userImgNormal;
	private String userImgSmall;
	private String titlename;

	public XhFriendInvationMessage() {
	}

	/**
	 * Debug text listing each field as name:value, with fields that were never set printed as
	 * null.
	 */
	public String toString() {
		return "content:" + content + "," + "operation:" + operation + ","
				+ "extra:" + extra + "," + "userNickname:" + userNickname + ","
				+ "userImgLarge:" + userImgLarge + "," + "userImgNormal:"
				+ userImgNormal + "," + "userImgSmall:" + userImgSmall + ","
				+ "titlename:" + titlename;
	}

	/**
	 * Reads the fields in exactly the order writeToParcel wrote them. Changing either order
	 * without the other shifts every later value into the wrong field.
	 */
	public XhFriendInvationMessage(Parcel in) {

		setContent(ParcelUtils.readFromParcel(in));
		setOperation(ParcelUtils.readFromParcel(in));
		setExtra(ParcelUtils.readFromParcel(in));
		setUserNickname(ParcelUtils.readFromParcel(in));
		setUserImgLarge(ParcelUtils.readFromParcel(in));
		setUserImgNormal(ParcelUtils.readFromParcel(in));
		setUserImgSmall(ParcelUtils.readFromParcel(in));
		setTitlename(ParcelUtils.readFromParcel(in));
	}

	/**
	 * Decodes the bytes that encode produced. Each key is read only when present, so a missing key
	 * leaves its field null. A JSONException is logged instead of thrown, which leaves the fields
	 * read so far set and the rest null.
	 */
	public XhFriendInvationMessage(byte[] data) {
		String jsonStr = null;
		try {
			jsonStr = new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			LogUtil.e(e1.getMessage());
		}
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			if (jsonObj.has("content")) {
				setContent(jsonObj.getString("content"));
			}
			if (jsonObj.has("operation")) {
				setOperation(jsonObj.getString("operation"));
			}
			if (jsonObj.has("extra")) {
				setExtra(jsonObj.getString("extra"));
			}
			if (jsonObj.has("userNickname")) {
				setUserNickname(jsonObj.getString("userNickname"));
			}
			if (jsonObj.has("userImgLarge")) {
				setUserImgLarge(jsonObj.getString("userImgLarge"));
			}
			if (jsonObj.has("userImgNormal")) {
				setUserImgNormal(jsonObj.getString("userImgNormal"));
			}
			if (jsonObj.has("userImgSmall")) {
				setUserImgSmall(jsonObj.getString("userImgSmall"));
			}
			if (jsonObj.has("titlename")) {
				setTitlename(jsonObj.getString("titlename"));
			}
		} catch (JSONException e) {
			Log.e("JSONException", e.getMessage());
		}
	}

	/**
	 * Puts each field into one JSON object and returns its UTF-8 bytes. JSONObject.put with a null
	 * value removes the key, so unset fields are absent from the output and the byte[] constructor
	 * leaves them null again. For example, with only content and operation set, the result has
	 * just those two keys.
	 */
	@Override
	public byte[] encode() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("content", content);
			jsonObj.put("operation", operation);
			jsonObj.put("extra", extra);
			jsonObj.put("userNickname", userNickname);
			jsonObj.put("userImgLarge", userImgLarge);
			jsonObj.put("userImgNormal", userImgNormal);
			jsonObj.put("userImgSmall", userImgSmall);
			jsonObj.put("titlename", titlename);
		} catch (JSONException e) {
			Log.e("JSONException", e.getMessage());
		}

		byte[] bytes = null;

		try {
			bytes = jsonObj.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return bytes;
	}

	/**
	 * The parcel holds only strings and no file descriptors, so no special-content flags are
	 * reported.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes all eight fields in the fixed order that the Parcel constructor reads back. The flags
	 * argument is not used.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtils.writeToParcel(dest, content);
		ParcelUtils.writeToParcel(dest, operation);
		ParcelUtils.writeToParcel(dest, extra);
		ParcelUtils.writeToParcel(dest, userNickname);
		ParcelUtils.writeToParcel(dest, userImgLarge);
		ParcelUtils.writeToParcel(dest, userImgNormal);
		ParcelUtils.writeToParcel(dest, userImgSmall);
		ParcelUtils.writeToParcel(dest, titlename);
	}

	/**
	 * Lets the platform rebuild an instance from a Parcel through the Parcel constructor and
	 * allocate typed arrays of this class.
	 */
	public static final Parcelable.Creator<XhFriendInvationMessage> CREATOR = new Parcelable.Creator<XhFriendInvationMessage>() {

		@Override
		public XhFriendInvationMessage createFromParcel(Parcel source) {
			return new XhFriendInvationMessage(source);
		}

		@Override
		public XhFriendInvationMessage[] newArray(int size) {
			return new XhFriendInvationMessage[size];
		}
	};

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getUserNickname() {
		return userNickname;
	}

	public void setUserNickname(String userNickname) {
		this.userNickname = userNickname;
	}

	public String getUserImgLarge() {
		return userImgLarge;
	}

	public void setUserImgLarge(String userImgLarge) {
		this.userImgLarge = userImgLarge;
	}

	public String getUserImgNormal() {
		return userImgNormal;
	}

	public void setUserImgNormal(String userImgNormal) {
		this.userImgNormal = userImgNormal;
	}

	public String getUserImgSmall() {
		return userImgSmall;
	}

	public void setUserImgSmall(String userImgSmall) {
		this.userImgSmall = userImgSmall;
	}

	public String getTitlename() {
		return titlename;
	}

	public void setTitlename(String titlename) {
		this.titlename = titlename;
	}
}
