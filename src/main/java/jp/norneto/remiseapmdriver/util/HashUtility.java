/*
 * Computes SHA-256 hex digests and uses them to verify terminal messages, whose HASH= line must
 * match the digest of everything before it.
 */
package jp.norneto.remiseapmdriver.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtility {
    /*
    定義
    文字列のハッシュを取得します。

    引数
    value:ハッシュ値を取得したい文字列
     */
    public static String GetHashString(String value) {
        MessageDigest sha256 = null;

        try {
            sha256 = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            // An empty string signals failure, and CheckHash treats it as a mismatch.
            return "";
        }

        // getBytes() uses the platform default charset, so the digest matches only if the sender
        // hashed the same bytes.
        byte[] sha256_result = sha256.digest(value.getBytes());

        return CommonUtils.bytesToHex(sha256_result);

    }

    /*
    定義
    決済端末から受信した情報のHASHを確認します。

    引数
    checkString:確認したい文字列

    戻り値
    正常な電文:true
    改ざんされている電文:false
     */

    public static boolean CheckHash(String checkString){
        //HASH=の場所まで取得
        int hashIndex = checkString.indexOf("\nHASH=");

        if(hashIndex < 0){
            //そもそもHASHが存在しない
            return false;
        }

        String saloHashString = "";

        //送信されたハッシュ値を取得する処理
        String[] checkStringArray = checkString.split("\n");

        // Takes the value of the first line whose key is exactly HASH. Splitting on '=' keeps only
        // the text up to any second '='.
        for (String checkStringPram : checkStringArray) {
            String[] checkStringKeyValue = checkStringPram.split("=");

            if(checkStringKeyValue[0].equals("HASH")){
                saloHashString = checkStringKeyValue.length > 1 ? checkStringKeyValue[1] : "";
                break;
            }

        }


        //ハッシュ化対象文字列の作成
        String checkHashStringBefore = checkString.substring(0,hashIndex);
        // Hashes the text before "\nHASH=", excluding that newline. For example, for "A=1\nHASH=x"
        // hashIndex is 3 and only "A=1" is hashed.
        String checkHashStringAfter = GetHashString(checkHashStringBefore);

        if(CommonUtils.isNullOrEmpty(saloHashString)){
            //HASHが存在しない
            return false;
        }


        if(CommonUtils.isNullOrEmpty(checkHashStringAfter)){
            //ハッシュ値の作成に失敗したため
            return false;
        }

        //ハッシュ値が一致しているか判定
        if(saloHashString.equalsIgnoreCase(checkHashStringAfter)){
            //一致した
            return true;
        }

        return false;
    }

}
