/*
 * Holds an endpoint and a list of buckets, each with a host and a name.
 */
package com.velrorix.lib.reconsitution.entity;

import java.util.List;

public class AliConfigBean {
    public String endpoint;
    public List<BucketBean> buckets;

    public static class BucketBean {
        public String host;
        public String name;
    }
}
