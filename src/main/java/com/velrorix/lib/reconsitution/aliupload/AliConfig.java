/*
 * Holds fixed OSS endpoint, public bucket name and server host values as static string constants;
 * nothing here is computed.
 */
package com.velrorix.lib.reconsitution.aliupload;

public class AliConfig {
    public static final String ALI_OSS_ENDPOINT = "https://oss-cn-hangzhou.aliyuncs.com";
    public static final String ALI_OSS_BUCKET_PUBLIC = "slide-hangzhou";
    public static final String SERVER_BUBDLED_HOST = "https://i.learn-app.example";
    public static final String ALI_1 = ".learn-app.example";
    public static final String ALI_2 = "staging-m.build.learn-app.example";
}
