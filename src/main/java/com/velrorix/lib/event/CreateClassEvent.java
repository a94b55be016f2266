package com.velrorix.lib.event;

/**
 * 创建班级
 */
public class CreateClassEvent extends BaseEvent {

}
