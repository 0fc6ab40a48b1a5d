package com.qq.e.comm.managers.setting;

/**
 * Settings a SdkHelper is made with.
 */
public class SettingConfig {
}
