/*
 * Holds a reply listing appraisal records under data.detail. Each record joins a title with four
 * nested parts: an engineer profile, a user profile, the appraisal itself and a list of items tied
 * to an order. The nested types only carry data; nothing here checks or links them, so each part
 * stays null on its own whenever the JSON omits it.
 */
package com.jaltevia.android.webApp.mvp.model.response;

import java.util.List;

public class AppraiseGoodResponse extends ApiResponse {


    public MetaBean meta;
    public DataBean data;
    public Object version;

    public static class MetaBean {
    }

    public static class DataBean {

        /**
         * Although named detail, this is a list, with one element per appraisal record.
         */
        public List<DetailBean> detail;

        public static class DetailBean {
            public String title;
            public EngineerBean engineer;
            public UserBean user;
            public AppraiseBean appraise;


            public List<ItemsBean> items;

            /**
             * Engineer profile for a record; numeric and text fields are taken as the JSON gives
             * them, with the various times held as longs.
             */
            public static class EngineerBean {

                public int id;
                public String pic;
                public int type;
                public long contractStarttime;
                public long contractEndtime;
                public String serviceCenter;
                public int serviceCenterId;
                public String name;
                public String idNumber;
                public int gender;
                public int age;
                /**
                 * mobile is numeric here but a String in UserBean and AppraiseBean, so the values
                 * cannot be compared across these types without conversion.
                 */
                public long mobile;
                public String goodAt;
                public String email;
                public String remark;
                public String password;
                public String address;
                public long stopBeginTime;
                public long stopEndTime;
                public int status;
                public int adminId;
                public int grabFlag;
                public int costFlag;
                public String username;
                public int platformRelation;
                public String sharingRatio;
                public String u8Code;
                public String nickname;
                public String openId;
                public int star;
                public long serverStartTime;
                public int phoneType;
                public String u8DepotCode;
                public String assignEmind;
                public int monthRate;
                public int repairRateNew;
                public int cityId;
                public String cityName;
            }

            /**
             * User profile for a record; several fields are typed Object, so their JSON shape is
             * kept unconverted and must be checked before use.
             */
            public static class UserBean {

                public String cityName;
                public String address;
                public String mobile;



                public int userId;
                public long updateTime;
                public String userName;
                public int id;
                public int cityId;
                public Object distId;
                public int updatorId;
                public Object updatorName;
                public int updateFrom;
                public Object email;
                public Object lat;
                public Object lng;
                public Object ids;
                public Object idCardNum;

            }

            /**
             * The appraisal itself, keyed to an order by orderId; appraisePics and appraiseTags
             * are wildcard lists, so their elements need a cast.
             */
            public static class AppraiseBean {
                public String orderId;
                public int userId;
                public String mobile;
                public String userName;
                public int appraise;
                public Object appraiseAcc;
                public Object appraiseSc;
                public Object appraiseSource;
                public List<?> appraisePics;
                public List<?> appraiseTags;
                public long appraiseTime;
                public Object length;
                public String content;

                public int id;
                public int isAppend;
                public int status;
                public int type;
                public int readState;
            }

            /**
             * Entries linked to the order through orderId, each with an id, type, refId and isOrig
             * held as ints plus name and detail text.
             */
            public static class ItemsBean {
                public String detail;
                public String orderId;
                public String name;
                public int id;
                public int type;
                public int refId;
                public int isOrig;

            }
        }
    }
}
