package com.selbenia.dedian.newall.base.utils;

import com.selbenia.dedian.utils.TLog;

/**
 * newall 包使用的日志名字，实现在 TLog（debug/error）
 */
public class LogUtils extends TLog {
}
