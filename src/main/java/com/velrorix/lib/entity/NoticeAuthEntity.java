/*
 * Result of an identity check: two flags and a message, reachable only through getters and setters
 * since all fields are private. Both flags default to false until set.
 */
package com.velrorix.lib.entity;

/**
 *     "data": {
 *         "isauth": "true",//true 已认证 ; false 未认证
 *         "message": "家长没有身份权限"
 *     },
 */

public class NoticeAuthEntity {
    private boolean isauth;
    private boolean hasrealclass;
    private String message;

    /**
     * Getter name follows the boolean "is" prefix applied to the field name isauth.
     */
    public boolean isIsauth() {
        return isauth;
    }

    public void setHasrealclass(boolean hasrealclass) {
        this.hasrealclass = hasrealclass;
    }

    public boolean isHasrealclass() {
        return hasrealclass;
    }

    public void setIsauth(boolean isauth) {
        this.isauth = isauth;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
