/*
 * Adds one ClassContactEntity.Score to CommUserEntity so both can cross an Android Parcel; in both
 * directions the parent's fields come first and score comes last.
 */
package com.velrorix.lib.reconsitution.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.velrorix.lib.entity.ClassContactEntity;
import com.velrorix.lib.entity.CommUserEntity;

public class StudentRankingEntity extends CommUserEntity implements Parcelable {

    public ClassContactEntity.Score score;

    protected StudentRankingEntity(Parcel in) {
        super(in);
        // Runs only after super(in) has consumed the parent's bytes; the Score class loader lets
        // the nested Parcelable be rebuilt.
        score = in.readParcelable(ClassContactEntity.Score.class.getClassLoader());
    }

    public static final Creator<StudentRankingEntity> CREATOR = new Creator<StudentRankingEntity>() {
        @Override
        public StudentRankingEntity createFromParcel(Parcel in) {
            return new StudentRankingEntity(in);
        }

        @Override
        public StudentRankingEntity[] newArray(int size) {
            return new StudentRankingEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent must write first so the constructor's read order still matches.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(score, flags);
    }
}
