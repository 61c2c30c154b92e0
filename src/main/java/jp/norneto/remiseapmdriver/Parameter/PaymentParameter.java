/*
 * Holds the inputs of one payment request and validates them before use. The fields are public,
 * and the setters and getters read and write those same fields, so either access path works.
 * CheckData first checks the format of each field that is set. It then applies rules that depend
 * on paymentType and throws InvalidParameterException at the first problem, with a field-specific
 * message. The constructor leaves every field unset, and unset fields skip the format checks.
 */
package jp.norneto.remiseapmdriver.Parameter;

import java.util.regex.Pattern;

import jp.norneto.remiseapmdriver.util.CommonUtils;

/**
 * パラメーター
 */
public class PaymentParameter {
    /**
     * Must be non-null for CheckData to pass, and it selects which required-field rules apply.
     */
    public PaymentType paymentType = null;
    public String MachineCode;                 // MachineCode
    public JOBType JOB;                        // JOB
    public String OrderId = null;              // オーダーID
    public Integer Amount;                     // 取引額
    public String TranID;                      // 取引ID
    public String CanTranID;                   // 取消用取引ID
    public String JOBID;                       // JOBID
    /**
     * CheckData does not examine this field.
     */
    public boolean OfflineMode;                // オフラインモード
    public String UID;                         // UID

    public void setPaymentType(PaymentType PaymentType) { this.paymentType = PaymentType; }
    public PaymentType getPaymentType() { return paymentType; }

    public void setMachineCode(String machineCode) { this.MachineCode = machineCode; }
    public String getMachineCode() { return MachineCode; }

    public void setJOB(JOBType JOB) { this.JOB = JOB; }
    public JOBType getJOB() { return JOB; }

    public void setOrderId(String OrderId) { this.OrderId = OrderId; }
    public String getOrderId() { return OrderId; }

    public void setAmount(Integer Amount) { this.Amount = Amount; }
    public Integer getAmount() { return Amount; }

    public void setTranID(String TranID) { this.TranID = TranID; }
    public String getTranID() { return TranID; }

    public void setCanTranID(String CanTranID) { this.CanTranID = CanTranID; }
    public String getCanTranID() { return CanTranID; }

    public void setJOBID(String JOBID) { this.JOBID = JOBID; }
    public String getJOBID() { return JOBID; }

    public void setOfflineMode(boolean OfflineMode) { this.OfflineMode = OfflineMode; }
    public boolean getOfflineMode() { return OfflineMode; }

    public void setUID(String UID) { this.UID = UID; }
    public String getUID() { return UID;}

    /**
     * Starts every field unset and OfflineMode false; paymentType and OrderId are already null
     * from their declarations.
     */
    public PaymentParameter(){
        JOB = null;
        Amount = null;
        MachineCode = null;
        TranID = null;
        CanTranID = null;
        JOBID = null;
        OfflineMode = false;
        UID = null;
    }

    /**
     * Fails on the first broken rule in top-down order, so format errors come before missing-field
     * errors. For example, a Card CAPTURE with OrderId "A_1" fails on the ORDERID format rather
     * than on anything later. Returns normally when all rules hold.
     */
    public void CheckData() throws InvalidParameterException {
        // 共通チェック --------------------------------------------------------------------

        // PaymentType
        if (paymentType == null) throw new InvalidParameterException("PaymentTypeの値が不正です。");

        // OrderId
        if (!CommonUtils.isNullOrEmpty(OrderId)) {
            // Allows 1 to 30 ASCII letters, digits or hyphens: "ORD-001" passes, while "ORD_001"
            // or a 31-character id fails.
            if (!Pattern.matches("^[-0-9a-zA-Z]{1,30}$", OrderId))
                throw new InvalidParameterException("ORDERIDの値が不正です。");
        }

        // Amount
        if (Amount != null) {
            // Accepts 1 through 999999 inclusive; 0, negatives and 1000000 are rejected.
            if (Amount <= 0 || Amount > 999999)
                throw new InvalidParameterException("AMOUNTの値が不正です。");
        }

        // MachineCode
        if (!CommonUtils.isNullOrEmpty(MachineCode)) {
            // Same character set as OrderId, up to 50 characters.
            if (!Pattern.matches("^[-0-9a-zA-Z]{1,50}$", MachineCode))
                throw new InvalidParameterException("MACHINE_CODEの値が不正です。");
        }

        // TranID
        if (!CommonUtils.isNullOrEmpty(TranID)) {
            // Exactly 28 digits or hyphens; 27 or 29 characters fail.
            if (!Pattern.matches("^[-0-9]{28,28}$", TranID))
                throw new InvalidParameterException("TRANIDの値が不正です。");
        }

        // CanTranID
        if (!CommonUtils.isNullOrEmpty(CanTranID)) {
            // Same 28-character rule as TranID.
            if (!Pattern.matches("^[-0-9]{28,28}$", CanTranID))
                throw new InvalidParameterException("CANTRANIDの値が不正です。");
        }

        // JOBID
        if (!CommonUtils.isNullOrEmpty(JOBID)) {
            // Exactly 17 digits or hyphens.
            if (!Pattern.matches("^[-0-9]{17,17}$", JOBID))
                throw new InvalidParameterException("JOBIDの値が不正です。");
        }

        // UID
        if (!CommonUtils.isNullOrEmpty(UID)) {
            // Space through tilde is printable ASCII, so any visible ASCII text of 1 to 50
            // characters passes and non-ASCII characters fail.
            if (!Pattern.matches("^[ -~]{1,50}$", UID))
                throw new InvalidParameterException("UIDの値が不正です。");
        }

        // カード、QR、電子マネー　JOB型利用の場合 CAPTUREの場合OrderID必須
        if ((paymentType == PaymentType.Card) || (paymentType == PaymentType.QR) || (paymentType == PaymentType.EMoney)) {
            // For Card, QR and EMoney, JOB and Amount are required for every job kind, including
            // VOID, RETURN and CHECK.
            if (JOB == null)
                throw new InvalidParameterException("JOBに値が設定されていません。");
            if (Amount == null)
                throw new InvalidParameterException("AMOUNTに値が設定されていません。");
            // Only CAPTURE needs an OrderId; other jobs may omit it.
            if (JOB == JOBType.CAPTURE && CommonUtils.isNullOrEmpty(OrderId))
                throw new InvalidParameterException("ORDERIDに値が設定されていません。");
        }
        // カードの場合
        if (paymentType == PaymentType.Card) {
            // Card VOID and RETURN need a CanTranID; QR and EMoney have no such rule here.
            if (JOB == JOBType.VOID && CommonUtils.isNullOrEmpty(CanTranID))
                throw new InvalidParameterException("JOBがVOIDの場合、CANTRANIDは必須です。");
            if (JOB == JOBType.RETURN && CommonUtils.isNullOrEmpty(CanTranID))
                throw new InvalidParameterException("JOBがRETURNの場合、CANTRANIDは必須です。");
        }
        // カード取引確認の場合
        if (paymentType == PaymentType.CardTranCheck && CommonUtils.isNullOrEmpty(OrderId) && CommonUtils.isNullOrEmpty(TranID)) {
            // A card transaction check needs at least one of OrderId or TranID, and both may be
            // given.
            throw new InvalidParameterException("ORDERIDまたはTRANIDの指定は必須です。");
        }
        // QR取引確認の場合
        if (paymentType == PaymentType.QRTranCheck && CommonUtils.isNullOrEmpty(OrderId) && CommonUtils.isNullOrEmpty(JOBID)) {
            // QR checks use JOBID instead of TranID as the alternative key.
            throw new InvalidParameterException("ORDERIDまたはJOBIDの指定は必須です。");
        }
        // EMONEY取引確認の場合
        if (paymentType == PaymentType.EMoneyTranCheck && CommonUtils.isNullOrEmpty(OrderId) && CommonUtils.isNullOrEmpty(JOBID)) {
            // Same rule for EMoney. Payment types not named in these rules, such as the Stop
            // kinds, need only a paymentType and valid formats.
            throw new InvalidParameterException("ORDERIDまたはJOBIDの指定は必須です。");
        }
    }
}
