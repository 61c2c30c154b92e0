/*
 * Holds request fields as key/value pairs and renders them as key=value lines, each ending in a
 * newline. Values added through addBodyMap never read back as null, because a null value is stored
 * as an empty string and a null key is dropped.
 */
package jp.norneto.remiseapmdriver.Connection;

import java.util.HashMap;
import java.util.Map;

public class Request {
    // リクエストBody
    private HashMap<String, String> bodyMap = new HashMap<String, String>();

    /* getBody
     * リクエストボディを取得する。
     *
     * 例
     * JOB=AUTH
     * OrderId=test1234567890
     * Amount=4500
     *
     */
    public String getBody() {
        StringBuilder body = new StringBuilder();
        // HashMap iteration order is not insertion order, so JOB, OrderId and Amount may come out
        // in any sequence.
        for (Map.Entry<String, String> keyvalue : bodyMap.entrySet())
            body.append(keyvalue.getKey()).append("=").append(keyvalue.getValue()).append("\n");
        return body.toString();
    }

    /* setBodyMap
     * リクエストボディ設定
     *
     */
    public void setBodyMap(HashMap<String, String> bodyMap) {
        // Replaces the map by reference, so later changes to the caller's map show up in getBody.
        this.bodyMap = bodyMap;
    }

    /**
     * bodyMapにkeyとvalueを登録する。<br>
     * keyが無いときは了とし、無視
     * keyがある時にvalueがnullなら""にして登録。
     *
     * @param key   keyの値
     * @param value valueの値
     */
    public void addBodyMap(final String key, String value) {
        if (key == null) return;
        if (value == null) value = "";
        bodyMap.put(key, value);
    }

    // bodyMapをReturn
    public HashMap<String, String> getBodyMap() {
        return bodyMap;
    }

    /*
     * bodyのkey値が存在しない場合、""とする
     */
    public String getBodyValue(String key) {
        if (!bodyMap.containsKey(key)) return "";
        else return bodyMap.get(key);
    }

}
