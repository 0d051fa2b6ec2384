/*
 * Sorting helpers for Integer values: both sortUpdate overloads copy the input into a fresh array
 * and sort that copy in ascending order, so the source array is left unchanged.
 */
package com.xh.common.util;

import java.util.Set;

/**
 * 数字的相关操作
 */
public class XhNumberUtil {

	/**
	 * 由小到大的排序更新
	 * 
	 * @param keys
	 * @return
	 */
	public static Integer[] sortUpdate(Set<Integer> keys) {
		Integer[] keyArr = new Integer[keys.size()];
		int i = 0;
		for (Integer key : keys) {
			keyArr[i++] = key;
		}
		sort(keyArr, 0, keyArr.length);
		return keyArr;
	}

	/**
	 * 排序
	 * 
	 * @param keys
	 * @return
	 */
	public static Integer[] sortUpdate(Integer[] keys) {
		Integer[] keyArr = new Integer[keys.length];
		int i = 0;
		for (Integer key : keys) {
			keyArr[i++] = key;
		}
		sort(keyArr, 0, keyArr.length);
		return keyArr;
	}

	/**
	 * sort排序 从小到大排列
	 * 
	 * @param arr
	 * @param startNum
	 * @param endNum
	 */
	public static Integer[] sort(Integer[] arr, Integer startNum, Integer endNum) {
		// Each position i is compared with every later position and swapped when larger, giving an
		// O(n²) in-place ascending sort of [startNum, endNum); a null element throws
		// NullPointerException on unboxing.
		for (int i = startNum; i < endNum; i++) {
			for (int j = i + 1; j <= endNum - 1; j++) {
				if (arr[i] > arr[j]) {
					Integer temp = arr[i];
					arr[i] = arr[j];
					arr[j] = temp;
				}
			}
		}
		return arr;
	}

}
