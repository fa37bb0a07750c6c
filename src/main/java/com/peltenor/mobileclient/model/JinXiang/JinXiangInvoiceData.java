/*
 * Holds one recognised bill in three parts: the fields read from it, its picture as Base64 text,
 * and the tax office's findings as checkItem and checkResult pairs. InvoiceDetailBean is one flat
 * shape for every bill kind, with VAT fields (codes, buyer and seller details, amounts) beside
 * traveller, time and place fields; a field the kind lacks keeps Java's default. All amounts are
 * Strings, while startTime and endTime are longs.
 */
package com.peltenor.mobileclient.model.JinXiang;

import java.util.List;

/**
 * A recognised bill of a voucher (getTaxVoucherInvoicedetails): its fields, its picture and the tax
 * office's check.
 */
public class JinXiangInvoiceData {
    private InvoiceDetailBean invoiceDetail;

    /** The bill's picture, Base64. */
    private String fullImgHbaseKey;

    /** The check's findings, one per row. */
    private List<InvoiceValidatorResultBean> invoiceValidatorResult;

    public InvoiceDetailBean getInvoiceDetail() {
        return invoiceDetail;
    }

    /**
     * Showing it takes two steps, Base64 to bytes and bytes to a Bitmap, e.g.
     * android.util.Base64.decode then BitmapFactory.decodeByteArray; malformed text makes the
     * first step throw IllegalArgumentException.
     */
    public String getFullImgHbaseKey() {
        return fullImgHbaseKey;
    }

    /**
     * Rows keep the reply's order; an unset list is null, not empty.
     */
    public List<InvoiceValidatorResultBean> getInvoiceValidatorResult() {
        return invoiceValidatorResult;
    }

    /**
     * What was read from the bill; which fields are set depends on its kind.
     */
    public static class InvoiceDetailBean {
        /** The bill's kind ("01" special VAT invoice, "04" ordinary, ...). */
        private String invoiceType;

        /** The kind of a non-VAT bill (train, plane, taxi, ...). */
        private String subType;

        /** "0" not checked yet. */
        private String state;

        private String invoiceCode;
        private String invoiceNumber;

        /** Milliseconds, as text. */
        private String billingDate;

        private String checkCode;
        private String machineCode;
        private String purchaserName;
        private String purchaserTaxNo;
        private String purchaserAddressPhone;
        private String purchaserBank;
        private String salesName;
        private String salesTaxNo;
        private String salesAddressPhone;
        private String salesBank;
        private String receivingClerk;
        private String amount;
        private String amountTax;
        private String amountExcludeTax;
        private String tax;
        private String totalAmount;
        private String totalTax;

        /** The traveller. */
        private String name;

        private String idCard;

        /** Milliseconds, 0 when unknown. */
        private long startTime;

        /** Milliseconds. */
        private long endTime;

        private String startLocation;
        private String endLocation;
        private String seatClass;
        private String trainNumber;
        private String flightNumber;
        private String planeCode;
        private String carrier;
        private String caacDevelopmentFund;
        private String fuelSurcharge;
        private String insurance;

        /**
         * This value decides which group of fields is meaningful; compare it as text, since "01"
         * and "1" differ as strings.
         */
        public String getInvoiceType() {
            return invoiceType;
        }

        public String getSubType() {
            return subType;
        }

        /**
         * Text, so "0" must be matched with equals, not ==.
         */
        public String getState() {
            return state;
        }

        public String getInvoiceCode() {
            return invoiceCode;
        }

        public String getInvoiceNumber() {
            return invoiceNumber;
        }

        /**
         * Unlike the long startTime and endTime, this needs Long.parseLong before use as a time,
         * which throws NumberFormatException on empty or non-numeric text.
         */
        public String getBillingDate() {
            return billingDate;
        }

        public String getCheckCode() {
            return checkCode;
        }

        public String getMachineCode() {
            return machineCode;
        }

        public String getPurchaserName() {
            return purchaserName;
        }

        public String getPurchaserTaxNo() {
            return purchaserTaxNo;
        }

        public String getPurchaserAddressPhone() {
            return purchaserAddressPhone;
        }

        public String getPurchaserBank() {
            return purchaserBank;
        }

        public String getSalesName() {
            return salesName;
        }

        public String getSalesTaxNo() {
            return salesTaxNo;
        }

        public String getSalesAddressPhone() {
            return salesAddressPhone;
        }

        public String getSalesBank() {
            return salesBank;
        }

        public String getReceivingClerk() {
            return receivingClerk;
        }

        /**
         * amount, amountTax, amountExcludeTax, tax, totalAmount and totalTax are all text; parse
         * with BigDecimal for exact sums, since new BigDecimal("0.1") plus new BigDecimal("0.2")
         * is exactly 0.3.
         */
        public String getAmount() {
            return amount;
        }

        public String getAmountTax() {
            return amountTax;
        }

        public String getAmountExcludeTax() {
            return amountExcludeTax;
        }

        public String getTax() {
            return tax;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public String getTotalTax() {
            return totalTax;
        }

        public String getName() {
            return name;
        }

        public String getIdCard() {
            return idCard;
        }

        /**
         * 0 is also the epoch, so test for 0 before formatting; otherwise an unknown time shows as
         * the epoch instant.
         */
        public long getStartTime() {
            return startTime;
        }

        /**
         * endTime has no unknown marker of its own, but an unset value is 0 as well, so the same
         * test applies.
         */
        public long getEndTime() {
            return endTime;
        }

        public String getStartLocation() {
            return startLocation;
        }

        public String getEndLocation() {
            return endLocation;
        }

        public String getSeatClass() {
            return seatClass;
        }

        public String getTrainNumber() {
            return trainNumber;
        }

        public String getFlightNumber() {
            return flightNumber;
        }

        public String getPlaneCode() {
            return planeCode;
        }

        public String getCarrier() {
            return carrier;
        }

        /**
         * The fund, surcharge and insurance values are text like the other amounts and need the
         * same parsing before arithmetic.
         */
        public String getCaacDevelopmentFund() {
            return caacDevelopmentFund;
        }

        public String getFuelSurcharge() {
            return fuelSurcharge;
        }

        public String getInsurance() {
            return insurance;
        }
    }

    /**
     * A finding of the tax office's check (shown by the check adapter).
     */
    public static class InvoiceValidatorResultBean {
        /** What was checked ("发票代码", "重复报销", ...). */
        private String checkItem;

        /** The finding ("通过", or why not). */
        private String checkResult;

        /**
         * Both strings are shown as they arrive; nothing here maps them to codes.
         */
        public String getCheckItem() {
            return checkItem;
        }

        public String getCheckResult() {
            return checkResult;
        }
    }
}
