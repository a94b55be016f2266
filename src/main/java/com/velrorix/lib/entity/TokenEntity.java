/*
 * Wrapper holding a single token string value.
 */
package com.velrorix.lib.entity;

public class TokenEntity {

    public String token;
}
