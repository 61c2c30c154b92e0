/*
 * Static string helpers for the driver's key=value wire text: null/empty tests, an IPv4 check, hex
 * encoding, and parsing lines into an insertion-ordered map with empty-string defaults.
 */
package jp.norneto.remiseapmdriver.util;

import java.util.LinkedHashMap;
import java.util.regex.Pattern;

/**
 * 共通のユーティリティークラスです。
 */
public class CommonUtils {

    /**
     * 文字列がnullまたは空かを判定します。
     */
    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * 文字列がIPv4アドレス(0～255の4つの数値をドットで区切ったもの)かを判定します。
     */
    public static boolean isIpv4(String value) {
        return value != null
                && Pattern.matches("^((25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[1-9]?[0-9])\\.){3}(25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[1-9]?[0-9])$", value);
    }

    /**
     * バイト配列を16進数文字列(小文字)に変換します。
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // For a negative byte %02x formats the unsigned value, so (byte)-1 becomes "ff" and
            // every byte yields exactly two characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * keyの値を取得します。keyが無い場合は""を返します。
     */
    public static String GetValueOrEmpty(LinkedHashMap<String, String> map, String key) {
        String value = map == null ? null : map.get(key);
        return value == null ? "" : value;
    }

    /**
     * key=value形式の文字列を行の順にmapへ変換します。
     * 区切りの無い行(空行、シリアル受信バッファ末尾のNUL文字)は無視します。
     */
    public static LinkedHashMap<String, String> ResolveKeyValueData(String text, String lineSeparator, String keyValueSeparator) {
        LinkedHashMap<String, String> keyValues = new LinkedHashMap<String, String>();
        if (text == null) return keyValues;
        // NULs are removed before splitting, and the separator is quoted so characters such as "."
        // or "|" are taken literally rather than as regex.
        for (String line : text.replace("\0", "").split(Pattern.quote(lineSeparator))) {
            int separatorIndex = line.indexOf(keyValueSeparator);
            if (separatorIndex < 0) continue;
            // Only the first separator splits, so "APP_MESSAGE=a=b" gives key APP_MESSAGE and
            // value "a=b"; a repeated key keeps its first position but takes the later value.
            keyValues.put(line.substring(0, separatorIndex), line.substring(separatorIndex + keyValueSeparator.length()));
        }
        return keyValues;
    }
}
