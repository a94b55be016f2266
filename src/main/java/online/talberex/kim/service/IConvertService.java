package online.talberex.kim.service;

import android.support.annotation.NonNull;

/**
 * 类型转换
 *
 */

public interface IConvertService<S,T> {

    /**
     * 转换
     */
    S convert(@NonNull T t);

    /**
     * 反向转换
     */
    T reverseConvert(@NonNull S s);
}
