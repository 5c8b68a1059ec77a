/*
 * Holds the request fields for an automatic APK version check.
 */
package com.zenreren.wukong.net.request;

import java.io.Serializable;

/**
 * 自动检查升级
 *
 */
public class AutoCheckAPKVersionEntity implements Serializable {

    String code = "C004";
    String ce = "android";
}
