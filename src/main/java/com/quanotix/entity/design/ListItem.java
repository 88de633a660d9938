/*
 * Implementers supply the display text for a list row, and the context they receive may be null.
 */
package com.quanotix.entity.design;

import android.content.Context;
import android.support.annotation.Nullable;

/**
 * 列表的配置显示字符串
 * 可对应的一些配置
 */

public interface ListItem {
    CharSequence getItemString(@Nullable Context context);
}
