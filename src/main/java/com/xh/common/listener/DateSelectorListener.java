package com.xh.common.listener;

import com.fenbetec.custom.WheelDatePicker;

/**
 * 日期选择回调：onChange(year, month, day)，month 从 0 开始
 */
public interface DateSelectorListener extends WheelDatePicker.OnChangeListener {
}
