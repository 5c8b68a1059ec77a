/*
 * An empty Serializable type with no fields or behaviour; an instance carries only its type.
 */
package com.zenreren.wukong.ad;

import java.io.Serializable;

public class ReservedInfo implements Serializable {
}
