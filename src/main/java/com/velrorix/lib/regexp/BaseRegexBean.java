/*
 * Declares an empty class with no fields or methods.
 */
package com.velrorix.lib.regexp;

public class BaseRegexBean {
}
