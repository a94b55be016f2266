/*
 * Turns a response wrapper whose data field holds JSON text into a typed BaseBean, as a step in an
 * RxJava map. The data is parsed with the shared Gson instance, against the Class or the Type
 * given at construction. The code, errorcode, message, success and myschoolnum fields are copied
 * across unchanged. Each constructor sets only one of the two targets.
 */
package com.velrorix.lib.reconsitution.mapfun;

import com.velrorix.lib.reconsitution.entity.BaseBean;
import com.velrorix.lib.reconsitution.entity.BaseBeanInterface;
import com.velrorix.lib.reconsitution.gson.GsonUtil;

import io.reactivex.functions.Function;

import java.lang.reflect.Type;

/**
 * 数据格式转换器：《第一次数据封装》 ->《第二次数据封装》
 * 当data是@Expose时，可以使用这个类  使用gson来生成data
 * 此时第一次数据封装中的data是String，需要经过第二次封装变成Bean，R
 *
 * @param <D>
 */
public class RMapFunc<D> implements Function<BaseBeanInterface, BaseBean<D>> {

    private Class clz;
    private Type mTurnsType;

    public RMapFunc(Class clz) {
        this.clz = clz;
    }

    public RMapFunc(Type turnsType) {
        this.mTurnsType = turnsType;
    }

    @Override
    public BaseBean<D> apply(@io.reactivex.annotations.NonNull BaseBeanInterface bs) throws Exception {
        BaseBean<D> result = new BaseBean<>();
        // A null input gives back an empty BaseBean with default field values instead of throwing.
        if (bs != null) {
            // The Class wins when both could apply, so the Type is used only when the Type
            // constructor was called.
            result.data = GsonUtil.getGson().fromJson(bs.data == null ? "" : bs.data, clz == null ? mTurnsType : clz);
            result.code = bs.code;
            result.errorcode = bs.errorcode;
            result.message = bs.message;
            result.success = bs.success;
            result.myschoolnum = bs.myschoolnum;
        }
        return result;
    }

}
