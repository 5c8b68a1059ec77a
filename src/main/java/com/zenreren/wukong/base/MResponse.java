/*
 * An empty interface with no methods; implementing it only marks a type.
 */
package com.zenreren.wukong.base;

public interface MResponse {
}
