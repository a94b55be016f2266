/*
 * Describes an extra data block: a class name plus sender and receiver details. Each side has an
 * id, list name, avatar, titles and timestamp.
 */
package com.velrorix.lib.entity;

public class JsonExtModel {


    public String class_name;

    public SenderExtraBean sender_extra;

    public static class SenderExtraBean {

        public ReceiverBean receiver;
        public SenderBean sender;

        /**
         * ReceiverBean and SenderBean have identical fields but remain separate types.
         */
        public static class ReceiverBean {
            public String im_user_id;
            public String list_name;
            public String avatar;
            public String title;
            public String subtitle;
            public int timestamp;
        }

        public static class SenderBean {
            public String im_user_id;
            public String list_name;
            public String avatar;
            public String title;
            public String subtitle;
            public int timestamp;

        }


    }


}
