package bjm.fastjson;

/** fastjson's JSON under this package name; parseObject(String) gives this package's JSONObject. */
public abstract class JSON extends com.alibaba.fastjson.JSON {
    public static JSONObject parseObject(String text) {
        com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSON.parseObject(text);
        return object == null ? null : new JSONObject(object);
    }
}
