/*
 * Defines a custom instant-messaging payload for voice clips, carrying Base64 audio plus sender
 * profile and title strings. The messaging library turns it into bytes through encode and back
 * through the byte-array constructor. It passes it between components through writeToParcel and
 * the Parcel constructor via CREATOR. Each writer and its reader must use the same field order or
 * keys, because the reader relies on the writer's layout. Decoding from bytes also writes the
 * audio to a local .amr file and points localUrl at it.
 */
package com.xh.teacher.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.xh.common.util.Base64Util;
import com.xh.teacher.util.FileUtil;
import com.xh.teacher.util.LogUtil;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tag value is the type name the messaging library uses to pick this class for received bytes,
 * so changing it changes which incoming messages map here.
 */
@MessageTag(value = "XH:VcMsg", flag = 3)
public class XhVoiceMessage extends MessageContent {

	/**
	 * The byte-array constructor sets this to the .amr file it writes; the localUrl from the JSON
	 * is used only if that write did not set it.
	 */
	private String	localUrl;			// 本地URL
	private String	voiceUrl;			// 服务器上的URL
	private String	duration;			// 音频时长
	private String	extra;				// 扩展字段
	/**
	 * Base64 audio, and the one field left out of toString, so logging a message does not print
	 * the audio.
	 */
	private String	content;			// 音频数据（Base64）
	private String	userNickname;		// 用户昵称
	private String	userImgLarge;		// 用户大头贴
	private String	userImgNormal;		// 用户中头贴
	private String	userImgSmall;		// 用户小头贴
	private String	titlename;			// 对应标题名称

	@Override
	public String toString() {
		return "localUrl:"+localUrl+",voiceUrl:"+voiceUrl
				+",duration:"+duration+",extra:"+extra
				+",userNickname:"+userNickname+",userImgLarge:"+userImgLarge+",userImgNormal:"+userImgNormal+",userImgSmall:"+userImgSmall
				+",titlename:"+titlename;
	}

	public XhVoiceMessage(){}
	
	/**
	 * Reads the ten strings in exactly the order writeToParcel writes them; adding or moving a
	 * field in one method but not the other shifts every later value into the wrong field.
	 */
	public XhVoiceMessage(Parcel in){
		setContent(ParcelUtils.readFromParcel(in));
		setLocalUrl(ParcelUtils.readFromParcel(in));
		setVoiceUrl(ParcelUtils.readFromParcel(in));
		setDuration(ParcelUtils.readFromParcel(in));
		setExtra(ParcelUtils.readFromParcel(in));
		setUserNickname(ParcelUtils.readFromParcel(in));
		setUserImgLarge(ParcelUtils.readFromParcel(in));
		setUserImgNormal(ParcelUtils.readFromParcel(in));
		setUserImgSmall(ParcelUtils.readFromParcel(in));
		setTitlename(ParcelUtils.readFromParcel(in));
	}
	
	/**
	 * Rebuilds a message from the UTF-8 JSON that encode produces. Each field is set only when its
	 * key is present, so keys missing from the JSON leave their fields null.
	 */
	public XhVoiceMessage(byte[] data){
		String jsonStr = null;
		try {
			jsonStr = new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			LogUtil.e(e.getMessage());
		}
		
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			if (jsonObj.has("content")) {
				setContent(jsonObj.getString("content"));
			}

            // 把Base64音频数据写成本地amr文件
            try {
                // The path joins the voice directory, a generated name and the .amr suffix; any
                // exception while building it or decoding is caught here, leaving localUrl unset
                // so the fallback below can apply.
                String tartgetPath = FileUtil.getLocalFileVoicePath() + "/" + FileUtil.createFileName() + ".amr";
                Base64Util.decoderBase64File(content, tartgetPath);
                setLocalUrl(tartgetPath);
            } catch (Exception e) {
                e.printStackTrace();
            }

			// Falls back to the path stored in the JSON only when the local write above did not
			// set localUrl.
			if (localUrl == null && jsonObj.has("localUrl")) {
				setLocalUrl(jsonObj.getString("localUrl"));
			}
			if (jsonObj.has("voiceUrl")) {
				setVoiceUrl(jsonObj.getString("voiceUrl"));
			}
			if (jsonObj.has("duration")) {
				setDuration(jsonObj.getString("duration"));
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
	
	@Override
	public byte[] encode() {
		JSONObject jsonObj = new JSONObject();
		try {
			// org.json's put removes the key when the value is null, so unset fields are absent
			// from the output, which is why the byte-array constructor checks has() before each
			// read.
			jsonObj.put("content", this.content);
			jsonObj.put("localUrl", this.localUrl);
			jsonObj.put("voiceUrl", this.voiceUrl);
			jsonObj.put("duration", this.duration);
			jsonObj.put("extra", this.extra);
			jsonObj.put("userNickname", this.userNickname);
			jsonObj.put("userImgLarge", this.userImgLarge);
			jsonObj.put("userImgNormal", this.userImgNormal);
			jsonObj.put("userImgSmall", this.userImgSmall);
			jsonObj.put("titlename", this.titlename);
		} catch (JSONException e) {
			Log.e("JSONException", e.getMessage());
		}
		
		try {
			return jsonObj.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Java guarantees UTF-8 support, so in practice this null return is not reached.
		return null;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written to the Parcel, so no content flags are reported.
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here defines the Parcel layout that the Parcel constructor reads back.
		ParcelUtils.writeToParcel(dest, this.content);
		ParcelUtils.writeToParcel(dest, this.localUrl);
		ParcelUtils.writeToParcel(dest, this.voiceUrl);
		ParcelUtils.writeToParcel(dest, this.duration);
		ParcelUtils.writeToParcel(dest, this.extra);
		ParcelUtils.writeToParcel(dest, this.userNickname);
		ParcelUtils.writeToParcel(dest, this.userImgLarge);
		ParcelUtils.writeToParcel(dest, this.userImgNormal);
		ParcelUtils.writeToParcel(dest, this.userImgSmall);
		ParcelUtils.writeToParcel(dest, this.titlename);
	}
	
	/**
	 * Parcelable requires this: the platform rebuilds messages from a Parcel through it, and it
	 * calls the Parcel constructor.
	 */
	public static final Parcelable.Creator<XhVoiceMessage> CREATOR = new Parcelable.Creator<XhVoiceMessage>() {
		@Override
		public XhVoiceMessage createFromParcel(Parcel in) {
			return new XhVoiceMessage(in);
		}

		@Override
		public XhVoiceMessage[] newArray(int size) {
			return new XhVoiceMessage[size];
		}
	};

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}

	public String getVoiceUrl() {
		return voiceUrl;
	}

	public void setVoiceUrl(String voiceUrl) {
		this.voiceUrl = voiceUrl;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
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
