/*
 * Creates an OSSClient for one endpoint whose requests are signed by the app server, not on the
 * device. For each signature the provider synchronously posts the bucket type and the string to
 * sign to the upload-sign API and returns the reply as the signature. initClient simply delegates
 * to getClient, and every call builds a new client with 15 s timeouts, one concurrent request and
 * three retries.
 */
package com.velrorix.lib.reconsitution.aliupload;

import android.net.Uri;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.httpapi.HttpApiUtils;

import java.util.HashMap;
import java.util.Map;

public class AliOssClient {

    public static OSSClient initClient(int type, String endingPoint) {
        return  getClient(type, endingPoint);
    }


    /**
     * 获取 oss client
     */
    public static OSSClient getClient(int type, String endingPoint) {
        OSSClient ossClient;
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(1); // 最大并发请求数1个
        conf.setMaxErrorRetry(3); // 失败后最大重试3次
        // 终端为 IP 地址时 SDK 需要显式的 Host
        conf.setIpWithHeader(Uri.parse(endingPoint).getAuthority());
        OSSLog.disableLog();

        // 由服务端对上传内容签名
        OSSCustomSignerCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
            @Override
            public String signContent(String content) {
                Map<String, String> params = new HashMap<>();
                params.put("type", String.valueOf(type));
                params.put("sign_content", content);
                // The postSync response is returned to the SDK unchanged as the signature.
                String signature = HttpApiUtils.postSync("v2/global/file/upload/sign", params);
                return signature;
            }
        };
        ossClient = new OSSClient(BaseApplication.getInstance(), endingPoint, credentialProvider, conf);
        return ossClient;
    }
}
