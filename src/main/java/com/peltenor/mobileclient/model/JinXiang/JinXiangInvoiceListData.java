/*
 * Holds a paged list of voucher rows plus two counters, as plain mutable state with no behavior
 * beyond getters and setters. The outer object owns a VouchersPageBean, which owns a list of
 * RowsBean entries. A reader walks getVouchersPage(), then getRows(), then each row's accessors.
 * Nothing in the three classes checks or links their values: the counters, the page total and the
 * row list size are each set separately. Every reference field stays null until its setter is
 * called. Getters hand back the stored objects themselves, so changes made through a returned list
 * show up in this object.
 */
package com.peltenor.mobileclient.model.JinXiang;

import java.util.List;

public class JinXiangInvoiceListData {

    /**
     * Null until setVouchersPage is called, so callers must check it before calling getRows on the
     * result.
     */
    private VouchersPageBean vouchersPage;
    /**
     * Both counters are plain ints that default to 0. No code here derives them from the rows or
     * keeps their sum equal to the page total.
     */
    private int commitNum;
    private int uncommitNum;

    public VouchersPageBean getVouchersPage() {
        return vouchersPage;
    }

    /**
     * Stores the given reference as is, null included, so later changes to the passed page are
     * visible through getVouchersPage.
     */
    public void setVouchersPage(VouchersPageBean vouchersPage) {
        this.vouchersPage = vouchersPage;
    }

    public int getCommitNum() {
        return commitNum;
    }

    public void setCommitNum(int commitNum) {
        this.commitNum = commitNum;
    }

    public int getUncommitNum() {
        return uncommitNum;
    }

    public void setUncommitNum(int uncommitNum) {
        this.uncommitNum = uncommitNum;
    }

    /**
     * Being a static nested class, it can be created on its own without an enclosing
     * JinXiangInvoiceListData instance.
     */
    public static class VouchersPageBean {

        /**
         * Nothing ties total to the row list: total can read 57 while rows holds 10 entries. Read
         * rows.size() for the rows on this page and total for the overall count.
         */
        private int total;
        private List<RowsBean> rows;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * Returns the stored list itself, or null if it was never set, so adding or removing
         * through the returned list changes this page.
         */
        public List<RowsBean> getRows() {
            return rows;
        }

        /**
         * Keeps the caller's list without copying it, so the caller and this page share one list
         * from then on.
         */
        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        /**
         * One voucher entry. Its fields mix ints, a long, doubles and strings, so each value must
         * be read through the getter of the matching type.
         */
        public static class RowsBean {

            /**
             * The approval fields approveStatus, approveDate, approveOperation, approvers and
             * approveMessage are all free-form strings. No allowed values or formats are checked
             * here.
             */
            private String approveStatus;
            private String approveDate;
            private String approveOperation;
            private String submitDate;
            private String approvers;
            /**
             * batchId, organizationId, id, invoiceCount and operatorUserId are ints that default
             * to 0. A 0 read back therefore cannot be told apart from a value that was never set.
             */
            private int batchId;
            private int organizationId;
            /**
             * totalTax, expenseAmount and disexpenseAmount are strings, while deductibleTax,
             * totalAmount and amountTax are doubles. Combining them needs a parse first, for
             * example Double.parseDouble("12.50") before adding the result to getTotalAmount().
             */
            private String totalTax;
            private String expenseAmount;
            private String vouchersNo;
            private String vouchersName;
            private int id;
            /**
             * createDate is a long, whereas approveDate, submitDate and modifyDate are strings.
             * Comparing creation time with the other dates needs one form converted to the other.
             */
            private long createDate;
            private String disexpenseAmount;
            private String departmentName;
            private String expenseType;
            /**
             * deductibleTax, totalAmount and amountTax default to 0.0 when never set, the same
             * value an explicit zero would give.
             */
            private double deductibleTax;
            private String modifyDate;
            /**
             * The six reserve fields are plain strings with no meaning assigned in this class.
             * Their declaration order has no effect, since each is reached only through its own
             * getter and setter.
             */
            private String reserve5;
            private String reserve4;
            private String collectOrigin;
            private String reserve6;
            private int invoiceCount;
            private String reserve1;
            /**
             * operatorStatus, vouchersStatus, vouchersType, expenseType and collectOrigin are free
             * strings. No code here limits them to a set of values or compares them.
             */
            private String operatorStatus;
            private String reserve3;
            private String reserve2;
            private String vouchersStatus;
            private int operatorUserId;
            private double totalAmount;
            private String approveMessage;
            private String operatorUserName;
            private String vouchersType;
            private String subsidies;
            private String remarks;
            private double amountTax;

            public String getApproveStatus() {
                return approveStatus;
            }

            public void setApproveStatus(String approveStatus) {
                this.approveStatus = approveStatus;
            }

            public String getApproveDate() {
                return approveDate;
            }

            public void setApproveDate(String approveDate) {
                this.approveDate = approveDate;
            }

            public String getApproveOperation() {
                return approveOperation;
            }

            public void setApproveOperation(String approveOperation) {
                this.approveOperation = approveOperation;
            }

            public String getSubmitDate() {
                return submitDate;
            }

            public void setSubmitDate(String submitDate) {
                this.submitDate = submitDate;
            }

            public String getApprovers() {
                return approvers;
            }

            public void setApprovers(String approvers) {
                this.approvers = approvers;
            }

            public int getBatchId() {
                return batchId;
            }

            public void setBatchId(int batchId) {
                this.batchId = batchId;
            }

            public int getOrganizationId() {
                return organizationId;
            }

            public void setOrganizationId(int organizationId) {
                this.organizationId = organizationId;
            }

            public String getTotalTax() {
                return totalTax;
            }

            public void setTotalTax(String totalTax) {
                this.totalTax = totalTax;
            }

            public String getExpenseAmount() {
                return expenseAmount;
            }

            public void setExpenseAmount(String expenseAmount) {
                this.expenseAmount = expenseAmount;
            }

            public String getVouchersNo() {
                return vouchersNo;
            }

            public void setVouchersNo(String vouchersNo) {
                this.vouchersNo = vouchersNo;
            }

            public String getVouchersName() {
                return vouchersName;
            }

            public void setVouchersName(String vouchersName) {
                this.vouchersName = vouchersName;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            /**
             * Returns the long as stored, which is 0 when setCreateDate was never called.
             */
            public long getCreateDate() {
                return createDate;
            }

            public void setCreateDate(long createDate) {
                this.createDate = createDate;
            }

            public String getDisexpenseAmount() {
                return disexpenseAmount;
            }

            public void setDisexpenseAmount(String disexpenseAmount) {
                this.disexpenseAmount = disexpenseAmount;
            }

            public String getDepartmentName() {
                return departmentName;
            }

            public void setDepartmentName(String departmentName) {
                this.departmentName = departmentName;
            }

            public String getExpenseType() {
                return expenseType;
            }

            public void setExpenseType(String expenseType) {
                this.expenseType = expenseType;
            }

            /**
             * Returns the double as stored, with no rounding applied.
             */
            public double getDeductibleTax() {
                return deductibleTax;
            }

            public void setDeductibleTax(double deductibleTax) {
                this.deductibleTax = deductibleTax;
            }

            public String getModifyDate() {
                return modifyDate;
            }

            public void setModifyDate(String modifyDate) {
                this.modifyDate = modifyDate;
            }

            public String getReserve5() {
                return reserve5;
            }

            public void setReserve5(String reserve5) {
                this.reserve5 = reserve5;
            }

            public String getReserve4() {
                return reserve4;
            }

            public void setReserve4(String reserve4) {
                this.reserve4 = reserve4;
            }

            public String getCollectOrigin() {
                return collectOrigin;
            }

            public void setCollectOrigin(String collectOrigin) {
                this.collectOrigin = collectOrigin;
            }

            public String getReserve6() {
                return reserve6;
            }

            public void setReserve6(String reserve6) {
                this.reserve6 = reserve6;
            }

            public int getInvoiceCount() {
                return invoiceCount;
            }

            public void setInvoiceCount(int invoiceCount) {
                this.invoiceCount = invoiceCount;
            }

            public String getReserve1() {
                return reserve1;
            }

            public void setReserve1(String reserve1) {
                this.reserve1 = reserve1;
            }

            public String getOperatorStatus() {
                return operatorStatus;
            }

            public void setOperatorStatus(String operatorStatus) {
                this.operatorStatus = operatorStatus;
            }

            public String getReserve3() {
                return reserve3;
            }

            public void setReserve3(String reserve3) {
                this.reserve3 = reserve3;
            }

            public String getReserve2() {
                return reserve2;
            }

            public void setReserve2(String reserve2) {
                this.reserve2 = reserve2;
            }

            public String getVouchersStatus() {
                return vouchersStatus;
            }

            public void setVouchersStatus(String vouchersStatus) {
                this.vouchersStatus = vouchersStatus;
            }

            public int getOperatorUserId() {
                return operatorUserId;
            }

            public void setOperatorUserId(int operatorUserId) {
                this.operatorUserId = operatorUserId;
            }

            public double getTotalAmount() {
                return totalAmount;
            }

            public void setTotalAmount(double totalAmount) {
                this.totalAmount = totalAmount;
            }

            public String getApproveMessage() {
                return approveMessage;
            }

            public void setApproveMessage(String approveMessage) {
                this.approveMessage = approveMessage;
            }

            public String getOperatorUserName() {
                return operatorUserName;
            }

            public void setOperatorUserName(String operatorUserName) {
                this.operatorUserName = operatorUserName;
            }

            public String getVouchersType() {
                return vouchersType;
            }

            public void setVouchersType(String vouchersType) {
                this.vouchersType = vouchersType;
            }

            public String getSubsidies() {
                return subsidies;
            }

            public void setSubsidies(String subsidies) {
                this.subsidies = subsidies;
            }

            public String getRemarks() {
                return remarks;
            }

            public void setRemarks(String remarks) {
                this.remarks = remarks;
            }

            public double getAmountTax() {
                return amountTax;
            }

            public void setAmountTax(double amountTax) {
                this.amountTax = amountTax;
            }
        }
    }
}
