/*
 * Empty marker type that the table-name constant classes implement.
 */
package com.velrorix.lib.db.tables;

public interface BaseTable {
}
