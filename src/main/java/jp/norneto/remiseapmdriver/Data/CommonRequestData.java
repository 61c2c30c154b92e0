/*
 * Builds the request text for functions that need only a function code, which is a single
 * FUNC=<code> line. For serial connections (RS232 or USB) it also appends a HASH=<hex> line
 * computed over the text without its final newline. The instance holds only the code, and each
 * CreateRequestData call builds a new string.
 */
package jp.norneto.remiseapmdriver.Data;

import java.util.LinkedHashMap;
import java.util.Map;

import jp.norneto.remiseapmdriver.Constant.ConstantData;
import jp.norneto.remiseapmdriver.setting.TerminalConnectionType;
import jp.norneto.remiseapmdriver.util.HashUtility;

public class CommonRequestData implements ITerminalRequestData {

    public String FuncCode;

    /**
     * コンストラクタ.
     */
    public CommonRequestData(String funcCode){
        this.FuncCode = funcCode;
    }

    /**
     * リクエストデータ作成.
     */
    @Override
    public String CreateRequestData(TerminalConnectionType connectionType) {

        StringBuilder returnStringBuilder = new StringBuilder();

        //パラメータの生成
        LinkedHashMap<String, String> requestParams = new LinkedHashMap<String, String>();
        // FUNC
        requestParams.put("FUNC", this.FuncCode);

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

        // For TCP and other non-serial types the text ends with the newline after the FUNC line
        // and carries no hash.
        return returnStringBuilder.toString();
    }
}
