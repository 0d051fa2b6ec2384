/*
 * parseJSONToObject parses the text into a JSONObject and hands it to toObject, which creates the
 * target and fills its fields. toValue converts each value by the field's declared type and calls
 * back into toObject or into itself for nested objects, arrays and lists. Any exception along the
 * way is wrapped in JSONParseException.
 */
package com.xh.common.json;

import com.xh.common.exception.JSONParseException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON 转实体：按名称填充公有字段（含父类的），嵌套对象、数组 X[] 与 List<X> 递归解析，缺少的键保持 null
 */
public class JSONUtils {

	@SuppressWarnings("unchecked")
	public static <T> T parseJSONToObject(Class<?> clazz, String json) throws JSONParseException {
		try {
			return (T) toObject(clazz, new JSONObject(json));
		} catch (Exception e) {
			throw new JSONParseException(e);
		}
	}

	private static <T> T toObject(Class<T> clazz, JSONObject json) throws Exception {
		// Class.newInstance requires an accessible no-argument constructor.
		T bean = clazz.newInstance();
		for (Field field : clazz.getFields()) {
			// isNull is true for both a missing key and an explicit null, so such fields keep
			// their defaults, which is 0 or false for primitives.
			if (!Modifier.isStatic(field.getModifiers()) && !json.isNull(field.getName())) {
				field.set(bean, toValue(field.getType(), field.getGenericType(), json.get(field.getName())));
			}
		}
		return bean;
	}

	private static Object toValue(Class<?> type, Type genericType, Object value) throws Exception {
		if (type == String.class) {
			return value.toString();
		} else if (type == int.class || type == Integer.class) {
			// Accepts either a JSON number or a numeric string; for example " 42 " gives 42, and
			// 3.9 is truncated to 3.
			return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(value.toString().trim());
		} else if (type == long.class || type == Long.class) {
			return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(value.toString().trim());
		} else if (type == double.class || type == Double.class) {
			return value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf(value.toString().trim());
		} else if (type == boolean.class || type == Boolean.class) {
			// A string becomes true only if it equals "true", ignoring case.
			return value instanceof Boolean ? value : Boolean.valueOf(value.toString().trim());
		} else if (type.isArray()) {
			JSONArray array = (JSONArray) value;
			Object result = Array.newInstance(type.getComponentType(), array.length());
			for (int i = 0; i < array.length(); i++) {
				// Null elements leave that array slot at its default.
				if (!array.isNull(i)) {
					Array.set(result, i, toValue(type.getComponentType(), type.getComponentType(), array.get(i)));
				}
			}
			return result;
		} else if (List.class.isAssignableFrom(type)) {
			// The List field must name a class argument, for example List<Item>; a raw List fails
			// this cast.
			Class<?> itemType = (Class<?>) ((ParameterizedType) genericType).getActualTypeArguments()[0];
			JSONArray array = (JSONArray) value;
			List<Object> result = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				// Unlike missing fields, null list entries are kept as null elements, so the list
				// length matches the JSON array.
				result.add(array.isNull(i) ? null : toValue(itemType, itemType, array.get(i)));
			}
			return result;
		}
		// Any other type is read as a nested object, so the value must be a JSONObject.
		return toObject(type, (JSONObject) value);
	}
}
