/*
 * Declares a presenter with no members of its own beyond what BasePresenter supplies.
 */
package com.velrorix.lib.reconsitution.present.clockin;

import com.velrorix.lib.reconsitution.present.BasePresenter;

public class FeedsRecordPresenter extends BasePresenter {
    public FeedsRecordPresenter() {
    }
}
