/*
 * Turns a bridge result's error into a map holding its text and its items. With no error the
 * result is null, not an empty map.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public class ResultMapper {

    public static Map<String,Object> toMap(BridgeResult bridgeResult) {
        ErrorInfo error = bridgeResult.getError();
        Map<String,Object> map = null;
        if (error!=null) {
            map = new HashMap<>();
            map.put(StringDecoder._se_v1("").intern(), error.getText());
            map.put(StringDecoder._se_v1("").intern(), error.getItems());
        }
        return map;
    }
}
