package com.selnevo.coachol.module.work.ui;

/**
 * 多选事件
 */
public class SelectionModeEvent {
}
