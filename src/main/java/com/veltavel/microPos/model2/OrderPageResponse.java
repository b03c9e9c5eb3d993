/*
 * Extends BaseResponse with a result field holding one page of orders: the order list and a total
 * count. OrderPage and OrderItem are non-static inner classes, so an OrderItem can only be created
 * from an OrderPage instance, which in turn needs an OrderPageResponse. Every field is public and
 * also has a plain getter and setter, except receiveStatus, which has neither.
 */
package com.veltavel.microPos.model2;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class OrderPageResponse extends BaseResponse {

    public OrderPage result;

    public class OrderPage {

        /**
         * Null until set; getData hands back this same list reference, so changes made through it
         * alter the page.
         */
        public List<OrderItem> data;

        public int total;

        public List<OrderItem> getData() {
            return data;
        }

        public int getTotal() {
            return total;
        }

        public void setData(List<OrderItem> data) {
            this.data = data;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * Built with page.new OrderItem(). The paid amount is the int paidFee, while fillRate and
         * distance are floats.
         */
        public class OrderItem {

            public int id;//主键ID
            public String mobile;//用户电话
            public int payMode;//支付方式
            /**
             * An int, so it holds whole numbers only.
             */
            public int paidFee;//订单实际支付金额
            public int orderId;//订单号
            /**
             * orderId and orderNo are independent fields; nothing here keeps the int and the
             * string in step.
             */
            public String orderNo;//订单号
            public float fillRate;//填单率
            public String payTime;//支付时间
            public String remainingReceiveTime;//剩余领取时间
            public float distance;//距离
            /**
             * Has no accessor pair, unlike every other OrderItem field, so it is read and written
             * directly.
             */
            public int receiveStatus;

            public float getDistance() {
                return distance;
            }

            /**
             * The getFilRate and setFilRate pair reads and writes fillRate.
             */
            public float getFilRate() {
                return fillRate;
            }

            public int getId() {
                return id;
            }

            public String getMobile() {
                return mobile;
            }

            public int getOrderId() {
                return orderId;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public int getPaidFee() {
                return paidFee;
            }

            public int getPayMode() {
                return payMode;
            }

            public String getPayTime() {
                return payTime;
            }

            public String getRemainingReceiveTime() {
                return remainingReceiveTime;
            }

            public void setDistance(float distance) {
                this.distance = distance;
            }

            public void setFilRate(float fillRate) {
                this.fillRate = fillRate;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public void setOrderId(int orderId) {
                this.orderId = orderId;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public void setPaidFee(int paidFee) {
                this.paidFee = paidFee;
            }

            public void setPayMode(int payMode) {
                this.payMode = payMode;
            }

            public void setPayTime(String payTime) {
                this.payTime = payTime;
            }

            public void setRemainingReceiveTime(String remainingReceiveTime) {
                this.remainingReceiveTime = remainingReceiveTime;
            }

        }


    }

    /**
     * Returns the page object itself, not a copy, so edits through it change this response.
     */
    public OrderPage getResult() {
        return result;
    }

    public void setResult(OrderPage result) {
        this.result = result;
    }
}
