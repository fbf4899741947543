/*
 * Holds the reply for a page built from blocks. data.list is the list of blocks; each block may
 * carry one Item and a list of ItemsBean, with type, typeId, minvid and msg beside them. ItemsBean
 * is one wide type whose fields span coupons, promotions, prices, appraisals, users and location,
 * so any single entry may leave many of its fields at their defaults. Gson maps keys to field
 * names here, so renaming a field without a SerializedName annotation stops it from being filled.
 */
package com.jaltevia.android.webApp.mvp.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomePageResponse extends ApiResponse {



    public MetaBean meta;
    public DataBean data;
    public Object version;

    public static class MetaBean {
    }

    public static class DataBean {
        public List<ListBean> list;

        /**
         * One block of the page; item and items can both be present, and either stays null when
         * its key is absent from the reply.
         */
        public static class ListBean {
            public Item item;
            public List<ItemsBean> items;
            public String type;
            public String minvid;
            public int typeId;
            public String msg;








            /**
             * Wide entry type: its fields cover coupon terms, order links, promotion data,
             * location, appraisal and user parts, so for any one entry many fields may stay at
             * their defaults.
             */
            public static class ItemsBean {
                public boolean ableForOrder;
                public String address;
                public AppraiseBean appraise;
                public String backgroundImgUrl;
                public String busRoute;
                /**
                 * Renaming codeX leaves the mapping intact, because the key comes from the
                 * annotation rather than the field name.
                 */
                @SerializedName("code")
                public String codeX;
                public int deviceId;
                public String devicePic;
                public float discount;
                public float discountForOrder;
                public int discountType;
                public long endTime;
                public int id;
                public String imageUrl;
                /**
                 * imageUrlX sits beside imageUrl as a separate field; each maps to its own key
                 * since neither is annotated.
                 */
                public String imageUrlX;
                public String instruction;
                public List<ItemsBeanX> items;
                public String latitude;
                public long leftTime;
                /**
                 * latitude and longtitude are strings, so map use needs parsing to numbers; the
                 * field keeps the spelling longtitude, which is the key it is filled from.
                 */
                public String longtitude;
                public int malfunctionFid;
                public int malfunctionId;
                public String malfunctionName;
                public String modelName;
                public String moreUrlHot;
                public String name;
                /**
                 * officialPrice and price are doubles while the discount fields are floats, so
                 * mixed arithmetic widens to double.
                 */
                public double officialPrice;
                public double price;
                public String promotionPic;
                /**
                 * The two promotion types share the same field layout but are separate classes;
                 * their ratio is an Integer, so it is null rather than 0 when absent.
                 */
                public SmPromotionAdvanceInfoDTO smPromotionAdvanceInfoDTO;
                public SmPromotionInfoDTOBean smPromotionInfoDTO;
                public float startFee;
                public long startTime;
                public String statusForTake;
                public long takeEndTime;
                public long takeStartTime;
                public String tel;
                public String text;
                public String title;
                public String tplKey;
                public String unableForOrderReason;
                public String url;
                public String urlToOrder;
                public int urlType;
                public UserBean user;
                /**
                 * itemTypeT, isShowMore and appraiseOpen start at 0, false and false on
                 * construction.
                 */
                public int itemTypeT = 0;
                public boolean isShowMore = false;
                public boolean appraiseOpen = false;

                /**
                 * Order line entries nested in an ItemsBean, each with price, discount, warranty
                 * period, repair level and links by id.
                 */
                public static class ItemsBeanX {
                    public double discount;
                    public int discountType;
                    public int groupId;
                    public int id;
                    public int isOrig;
                    public String name;
                    public String orderId;
                    public double price;
                    public int refId;
                    public int repairLevel;
                    public String solution;
                    public int type;
                    public int warrantyPeriod;
                }

                public static class AppraiseBean {
                    public int appraise;
                    public long appraiseTime;
                    public String content;
                    public int id;
                    public String mobile;
                    public String orderId;
                }

                public static class UserBean {
                    public String cityName;
                    public int id;
                    public int userId;
                    public String userName;
                }

                public static class EngineerBean {
                }

                public static class SmPromotionAdvanceInfoDTO {
                    public long beginTime;
                    public long endTime;
                    public String privateName;
                    public String promotionId;
                    public float promotionPrice;
                    public String promotionTag;
                    public String promotionTagIcon;
                    public Integer ratio;
                }

                public static class SmPromotionInfoDTOBean {
                    public long beginTime;
                    public long endTime;
                    public String privateName;
                    public String promotionId;
                    public float promotionPrice;
                    public String promotionTag;
                    public String promotionTagIcon;
                    public Integer ratio;
                }


            }
            /**
             * Settings for a block itself: images with up, down and jaw variants, a size in
             * imageHeight and imageWidth, columns, marginTop and link fields.
             */
            public static class Item {
                public String backgroundImgUrl;
                public int categoryId;
                public String tips;
                public String remark;
                public int brandId;
                public String title;
                public String text;
                public int urlType;
                public String imageUrl;
                public String url;
                public String style;
                public String clickArea;
                public int id;
                public String pic;
                public int columns;
                public String downImageUrl;
                public int imageHeight;
                public int imageWidth;
                public String jawImageUrl;
                public int marginTop;
                public String model;
                public String moreUrl;
                public String upImageUrl;

            }

        }
    }






}
