package com.zenreren.wukong.ad

import java.io.Serializable

/**
 * 广告占位信息
 */
data class AdPlaceholderEntity(val type: String) : Serializable
