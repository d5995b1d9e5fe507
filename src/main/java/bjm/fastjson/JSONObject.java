package bjm.fastjson;

import java.util.Map;

/** fastjson's JSONObject under this package name. */
public class JSONObject extends com.alibaba.fastjson.JSONObject {
    public JSONObject() {
        super();
    }

    public JSONObject(Map<String, Object> map) {
        super(map);
    }
}
