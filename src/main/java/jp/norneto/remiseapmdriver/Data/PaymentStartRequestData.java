/*
 * Holds the fields of a payment start request, which callers set directly, and turns them into
 * newline-separated KEY=value lines. The keys are always written in the order FUNC, MACHINE_CODE,
 * JOB, ORDERID, AMOUNT, TRANID, CANTRANID, JOBID, UID, and OFFLINE=1 follows only in offline mode.
 * Serial connections also get a HASH line, built the same way as in CommonRequestData.
 */
package jp.norneto.remiseapmdriver.Data;

import java.util.LinkedHashMap;
import java.util.Map;

import jp.norneto.remiseapmdriver.Constant.ConstantData;
import jp.norneto.remiseapmdriver.Parameter.JOBType;
import jp.norneto.remiseapmdriver.setting.TerminalConnectionType;
import jp.norneto.remiseapmdriver.util.HashUtility;

/**
 * 決済開始用請求データ作成.
 */
public class PaymentStartRequestData implements ITerminalRequestData{

    public String FuncCode;
    public String MachineCode;
    public JOBType Job;
    public String OrderId;
    public Integer Amount;
    public String TranID;
    public String CanTranID;
    public String JOBID;
    public String UID;
    public String Hash;

    /**
     * This defaults to false, which leaves the OFFLINE line out of the request.
     */
    public boolean OfflineMode;


    /**
     * リクエストデータ作成.
     */
    @Override
    public String CreateRequestData(TerminalConnectionType connectionType) {

        //リクエストデータ作成
        StringBuilder returnStringBuilder = new StringBuilder();

        //パラメータの生成(必須情報)
        LinkedHashMap<String, String> requestParams = new LinkedHashMap<String, String>();
        // A null field becomes an empty value rather than a missing key, so every key except
        // OFFLINE always appears.
        requestParams.put("FUNC", FuncCode == null ? "" : FuncCode);
        requestParams.put("MACHINE_CODE", MachineCode == null ? "" : MachineCode);
        requestParams.put("JOB", Job == null ? "" : Job.toString());
        requestParams.put("ORDERID", OrderId == null ? "" : OrderId);
        // For example, an Amount of 1500 gives AMOUNT=1500, and a null Amount gives "AMOUNT=" with
        // nothing after it.
        requestParams.put("AMOUNT", Amount == null ? "" : Amount.toString());
        requestParams.put("TRANID", TranID == null ? "" : TranID);
        requestParams.put("CANTRANID", CanTranID == null ? "" : CanTranID);
        requestParams.put("JOBID", JOBID == null ? "" : JOBID);
        requestParams.put("UID", UID == null ? "" : UID);

        //パラメータの生成（オフライン対応）
        if(this.OfflineMode){
            requestParams.put("OFFLINE", "1");
        }

        // 文字列の生成処理
        for (Map.Entry<String, String> entry : requestParams.entrySet()) {
            returnStringBuilder.append(entry.getKey());
            returnStringBuilder.append(ConstantData.KEY_VALUE_SEPARATOR);
            returnStringBuilder.append(entry.getValue());
            returnStringBuilder.append(ConstantData.DATA_SEPARATOR);
        }

        // シリアル接続の場合は、ハッシュを計算し、請求データの末尾に連結する
        if(connectionType.equals(TerminalConnectionType.SerialRS232)
                || connectionType.equals(TerminalConnectionType.SerialUSB)){
            //リクエストデータ作成
            String returnString = returnStringBuilder.toString();
            //末尾の区切りを外す(\nを外す)
            returnString = returnString.substring(0, returnString.lastIndexOf("\n"));
            //ハッシュの生成(16進数文字列)
            String hashString = HashUtility.GetHashString(returnString);

            returnStringBuilder.append("HASH");
            returnStringBuilder.append(ConstantData.KEY_VALUE_SEPARATOR);
            returnStringBuilder.append(hashString);
        }

        // Serial output ends with HASH=<hex> and no newline, while other connection types end with
        // the newline after the last line.
        return returnStringBuilder.toString();
    }
}
