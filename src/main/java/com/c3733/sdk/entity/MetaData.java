package com.c3733.sdk.entity;

/**
 * 游戏配置信息，由游戏通过 GameSDK.setMetaData 设置
 */
public class MetaData {
}
