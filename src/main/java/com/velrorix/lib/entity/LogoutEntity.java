/*
 * Declares no fields or methods, so an instance carries only its type.
 */
package com.velrorix.lib.entity;

public class LogoutEntity {
}
