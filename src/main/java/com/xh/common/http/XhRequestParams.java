/*
 * Collects request parameters in order and turns them into a single OkHttp POST. The body is
 * form-encoded when no file was added, and multipart when at least one non-null file was.
 */
package com.xh.common.http;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 网络请求参数：POST 表单，有文件时为 multipart/form-data
 */
public class XhRequestParams {
	private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");

	private String url;
	private Class<?> resultClass;
	/**
	 * names and values are parallel lists: index i holds one pair, and duplicate names are kept as
	 * separate entries.
	 */
	private List<String> names = new ArrayList<String>();
	private List<Object> values = new ArrayList<Object>();
	private boolean hasFile = false;

	public XhRequestParams(String url, Class<?> resultClass) {
		this.url = url;
		this.resultClass = resultClass;
	}

	public void addParams(String name, String value) {
		names.add(name);
		// A null value is stored as "" so the body builders never receive null.
		values.add(value == null ? "" : value);
	}

	public void addParams(String name, File file) {
		names.add(name);
		// A null file is stored as "" and does not switch the body to multipart, so it is sent as
		// an empty text field.
		values.add(file == null ? "" : file);
		hasFile = hasFile || file != null;
	}

	public String getUrl() {
		return url;
	}

	@SuppressWarnings("unchecked")
	public Class<?> getResultClass() {
		return resultClass;
	}

	/**
	 * 参数串（日志用）
	 */
	public String getParamString() {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < names.size(); i++) {
			// For example, pairs a=1 and b=2 give "a=1&b=2"; a File value prints through its
			// toString.
			buf.append(i > 0 ? "&" : "").append(names.get(i)).append("=").append(values.get(i));
		}
		return buf.toString();
	}

	public Request getOkHttpRequest() {
		RequestBody body;
		if (hasFile) {
			MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
			for (int i = 0; i < names.size(); i++) {
				Object value = values.get(i);
				if (value instanceof File) {
					File file = (File) value;
					// Each file part uses the file's own name and the generic octet-stream type.
					builder.addFormDataPart(names.get(i), file.getName(), RequestBody.create(FILE_TYPE, file));
				} else {
					builder.addFormDataPart(names.get(i), (String) value);
				}
			}
			body = builder.build();
		} else {
			FormEncodingBuilder builder = new FormEncodingBuilder();
			for (int i = 0; i < names.size(); i++) {
				// Every value is a String here, because hasFile stays false only while no File has
				// been added.
				builder.add(names.get(i), (String) values.get(i));
			}
			body = builder.build();
		}
		return new Request.Builder().url(url).post(body).build();
	}
}
