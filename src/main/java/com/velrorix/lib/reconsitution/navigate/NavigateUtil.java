package com.velrorix.lib.reconsitution.navigate;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class NavigateUtil {

    /**
     * 根据param，从基本参数中摘取部分数据，形成一个新的uri， 留下参数param的key和值（去掉其他数据）
     * @param oldUri
     * @param obj
     * @return
     */
    public static String changeUri(String oldUri, String... obj) {
        String result = "";
        // Null or empty input returns "" before any parsing.
        if (oldUri == null || oldUri.equals("")) {
            return result;
        }
        Uri uri1 = Uri.parse(oldUri);
        String oldData = uri1.getQueryParameter("data");
        oldData = Uri.decode(oldData);
        JSONObject jsonObject = JSONObject.parseObject(oldData);
        //找到query下的值
        String query = jsonObject == null ? null : jsonObject.getString("query");
        // If data has no query member, the result stays "", the same as for empty input.
        if (query != null) {
            JSONObject jsonObject1 = JSONObject.parseObject(query);
            // With no keys given, the result stays "" even though a query object was found.
            if (obj != null && obj.length > 0) {
                //拿到需要替换的name的值
                Map<String, String> params = new HashMap<>();
                for (int i = 0; i < obj.length; i++) {
                    // A key that query lacks maps to null, which StringBuilder later appends as
                    // the text "null".
                    params.put(obj[i], jsonObject1.getString(obj[i]));
                }
                //不好用个数替换uri中的，只能采用拼字符串的方式处理
                int indexData = oldUri.indexOf("?");
                // Everything from the first "?" onward is dropped, so the original data parameter
                // and any other parameters are gone.
                StringBuilder oldUriTemp = new StringBuilder(oldUri.substring(0, indexData));
                if (params.size() > 0) {
                    oldUriTemp.append("?");
                    // HashMap iteration order decides the parameter order, so it need not match
                    // the order of the keys passed in.
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        oldUriTemp.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
                    }
                    // Removes the trailing "&" left by the loop.
                    oldUriTemp.setLength(oldUriTemp.length() - 1);
                }
                result = oldUriTemp.toString();

            }
        }


        return result;
    }

    public static String getValue(String oldUri, String obj) {
        String result = "";
        if (oldUri == null || oldUri.equals("")) {
            return result;
        }
        Uri uri1 = Uri.parse(oldUri);
        String oldData = uri1.getQueryParameter("data");
        oldData = Uri.decode(oldData);
        JSONObject jsonObject = JSONObject.parseObject(oldData);
        String query = jsonObject == null ? null : jsonObject.getString("query");
        if (query != null) {
            JSONObject jsonObject1 = JSONObject.parseObject(query);
            // Returns null, not "", when query exists but lacks the key.
            result = jsonObject1.getString(obj);
        }

        return result;
    }


    /**
     * Runs changeUri on a sample string with one key and prints the result.
     */
    public static void main(String[] args){
        String str = "hhixnative:\\/\\/m.ixue.local\\/teacher\\/moreapp\\/teacherfacecollect?data={\"query\":{\"user_id\":507925}}";
        str = changeUri(str,"user_id");
        System.out.println("==="+str);
    }
}
