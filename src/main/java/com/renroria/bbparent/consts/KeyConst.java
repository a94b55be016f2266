/*
 * Shared key names for Intent extras, plus int codes that tell the web view which entry point
 * opened it, so the sending and receiving screens use matching values.
 */
package com.renroria.bbparent.consts;

/*
* 用于表示一些 Intent 的 key
*/
public interface KeyConst {
    String CHILDID = "childId";

    int WEBVIEW_FROM_DEFAULT = 0;//默认，表示非在线课堂问题反馈进入
    int WEBVIEW_FROM_CLASSROOM = 9;
    int WEBVIEW_RROM_SURVEY = 3;//问卷调查从标签页进入

    String WEBVIEW_TOKEN_TYPE = "webview_token_type";

    String SELECTED_RELATION_NAME ="selected_relation_name";
    String RELATION_LIST = "relation_list";
    String RELATION_LIST_DATE = "relation_list_date";

    String FORCE_OFFLINE = "force_offline";

}
