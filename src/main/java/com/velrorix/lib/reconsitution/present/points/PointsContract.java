/*
 * Declares the view callbacks for loading invite data: start, failure with code and message, or
 * success with the result.
 */
package com.velrorix.lib.reconsitution.present.points;

public interface PointsContract {

	interface IPointsInviteView<R> {
		void onStartGetInvite();

		void onGetInviteFailed(int errCode, String msg);

		void onGetInviteSuccess(R data);
	}

}
