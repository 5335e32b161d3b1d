package com.prisarel.corebiz.search.entity;

/**
 * 外观公报信息
 */
public class WGGBInfo {
}
