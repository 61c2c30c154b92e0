/*
 * One shared Properties table is filled by init from a caller's stream and read back as integers,
 * and before init every lookup returns its default.
 */
package jp.norneto.remiseapmdriver.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtil {

    /** プロパティファイルの名称 */
    private static final String BASE_NAME = "rms_config.property";

    private static final Properties properties = new Properties();

    /**
     * プロパティファイルを読み込みます。
     */
    public static void init(InputStream inputStream) throws IOException {
        try {
            properties.load(inputStream);
        } catch (IOException e) {
            throw e;
        }
    }

    /**
     * 設定項目を取得します。
     * @param key
     */
    public static int getPropertyInt(final String key, String defaultValue) {
        // A non-numeric stored value or default throws NumberFormatException.
        return Integer.parseInt(properties.getProperty(key, defaultValue));
    }
}
