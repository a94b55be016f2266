/*
 * Callback that receives an int position when an entry is chosen.
 */
package com.velrorix.lib.dialogs;

public interface ShareItemClick {
	void shareItemClick(int position);
}
