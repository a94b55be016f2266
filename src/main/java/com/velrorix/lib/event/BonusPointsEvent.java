/*
 * Event for a bonus-points action with an optional goods id and resulting point total. The
 * one-argument constructor leaves both numbers at 0.
 */
package com.velrorix.lib.event;

import android.support.annotation.NonNull;

public class BonusPointsEvent extends BaseEvent  {

    private Action mAction;
    private int mResultPoints;
    private int goodsId ;

    public BonusPointsEvent(@NonNull Action action) {
        mAction = action;
    }
    public BonusPointsEvent(@NonNull Action action, int goodsId, int points) {
        mAction = action;
        this.goodsId= goodsId ;
        mResultPoints = points;
    }

    public int getGoodsId() {
        return goodsId;
    }

    /**
     * exchange is the only value, so every non-null action is exchange.
     */
    public enum Action {
        exchange
    }
    public Action getAction() {
        return mAction;
    }
    public int getResultPoints() {
        return mResultPoints;
    }

}
