package com.briviza.cclivetreasure.bean.market;

/**
 * Holds the goods line type of an order that is paid but not yet sent.
 */
public class UnsendOrderDetailEntity {

    public static class GoodsInfoBeanX {
        private GoodsInfoBean goods_info;
        private String goods_num;
        // "1" when a refund may be asked for.
        private String is_refund;

        public GoodsInfoBean getGoods_info() {
            return goods_info;
        }

        public void setGoods_info(GoodsInfoBean goods_info) {
            this.goods_info = goods_info;
        }

        public String getGoods_num() {
            return goods_num;
        }

        public void setGoods_num(String goods_num) {
            this.goods_num = goods_num;
        }

        public String getIs_refund() {
            return is_refund;
        }

        public void setIs_refund(String is_refund) {
            this.is_refund = is_refund;
        }
    }
}
