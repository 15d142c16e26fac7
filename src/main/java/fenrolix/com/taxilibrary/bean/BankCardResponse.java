/*
 * Holds a bank card lookup result: an int status plus one nested BankCard record with card type,
 * length, prefix, card name, bank name and bank code, each read and written only through plain
 * getters and setters.
 */
package fenrolix.com.taxilibrary.bean;

/**
 * 银行卡信息解析类
 */
public class BankCardResponse {
    /**
     * Primitive, so it is 0 until set; a status of 0 and a status never filled look the same.
     */
    private int status;
    /**
     * Null until setData is called, so callers check it before reading card fields.
     */
    private BankCard data;
    public BankCard getData() {
        return data;
    }
    public int getStatus() {
        return status;
    }
    public void setData(BankCard data) {
        this.data = data;
    }
    public void setStatus(int status) {
        this.status = status;
    }

    public static class BankCard {
        private String cardType;//银行卡类型
        private int cardLength;//银行卡位数
        private String cardPrefixNum;//银行卡前缀
        private String cardName;//银行卡名字
        private String bankName;//银行名字
        private String bankNum;//银行数字码

        /**
         * Accessor names lower-case the part after get/set (getBankname for bankName), so anything
         * that matches accessors to field names must allow for that case difference.
         */
        public String getBankname() {
            return bankName;
        }
        public String getBanknum() {
            return bankNum;
        }
        /**
         * Unlike the other card fields this is an int, so a missing length reads as 0 rather than
         * null.
         */
        public int getCardlength() {
            return cardLength;
        }
        public String getCardname() {
            return cardName;
        }
        public String getCardprefixnum() {
            return cardPrefixNum;
        }
        public String getCardtype() {
            return cardType;
        }
        public void setBankname(String bankName) {
            this.bankName = bankName;
        }
        public void setBanknum(String bankNum) {
            this.bankNum = bankNum;
        }
        public void setCardlength(int cardLength) {
            this.cardLength = cardLength;
        }
        public void setCardname(String cardName) {
            this.cardName = cardName;
        }
        public void setCardprefixnum(String cardPrefixNum) {
            this.cardPrefixNum = cardPrefixNum;
        }
        public void setCardtype(String cardType) {
            this.cardType = cardType;
        }

    }
}
