/*
 * Serialisable request wrapper; each instance gets its own newly built common header.
 */
package com.velrorix.lib.httpapi.entity;

import java.io.Serializable;

/**
 * Description :  //请求结构
 */
public class HhixRequest implements Serializable {
    private static final long serialVersionUID = -562005098855409537L;

    public HhixRequestHeader common = new HhixRequestHeader();

}
