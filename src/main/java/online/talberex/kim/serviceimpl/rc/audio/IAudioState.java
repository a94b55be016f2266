/*
 * Base for audio states; enter defaults to nothing, handleMessage must be implemented within this
 * package.
 */
package online.talberex.kim.serviceimpl.rc.audio;

import io.rong.imkit.manager.AudioStateMessage;

public abstract class IAudioState {

    /**
     * 进入当前状态
     */
    void enter() {}

    /**
     * 处理逻辑
     * @param message
     */
    abstract void handleMessage(AudioStateMessage message);

}
